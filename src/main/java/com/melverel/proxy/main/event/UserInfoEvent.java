package com.melverel.proxy.main.event;

public class UserInfoEvent {
    public String phone;
    public String nickname;
    public String token;
    public String userId;

    /**
     * The parameter order is token, userId, phone, nickName; the fields are declared in a
     * different order.
     */
    public UserInfoEvent(String token, String userId, String phone, String nickName) {
        this.token = token;
        this.userId = userId;
        this.phone = phone;
        this.nickname = nickName;
    }

    /**
     * Takes the same parameter order as the constructor and passes the new event to
     * EventBus.getDefault().post.
     */
    public static void post(String token, String userId, String phone, String nickname) {
        UserInfoEvent userInfoEvent = new UserInfoEvent(token, userId, phone, nickname);
        de.greenrobot.event.EventBus.getDefault().post(userInfoEvent);
    }

}
