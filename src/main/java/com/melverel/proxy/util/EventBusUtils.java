package com.melverel.proxy.util;

/**
 * Tags name one object instance in events, so a receiver can tell the events meant for it.
 */
public class EventBusUtils {

    /**
     * Class name + "@" + identity hash, e.g. "com.x.MyFragment@1b6d3586".
     */
    public static String getTag(Object object) {
        return object.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(object));
    }

    /**
     * True when the tag was made by getTag for this same object.
     */
    public static boolean isSameTag(Object object, String tag) {
        return tag != null && tag.equals(getTag(object));
    }

    public static void register(Object object) {
        EventBusUtils2.register(object);
    }

    public static void unregister(Object object) {
        EventBusUtils2.unregister(object);
    }
}
