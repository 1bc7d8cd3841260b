/*
 * Serializable record of one upload: the source path, the aid, cid and chat group it targets, and
 * fields for progress and outcome. Its identity is a task id computed on demand as an MD5 of path,
 * shape symbol, aid, cid and chat group, and equals and hashCode rely on that id.
 */
package com.melverel.proxy.upload2;

import android.text.TextUtils;

import com.melverel.proxy.upload.util.DigestUtils;

import java.io.Serializable;

public class UploadFile implements Serializable{
    private String aid;
    private String cid;
    private String path;
    private String fileName;
    private String fileSize = "";
    private String finishedTime; //上传完成时间
    private int state = 3;
    private String speed="";
    private double percent;
    private String pickCode;
    private String sha1;
    private long position;
    private String msg = "";
    private String upFileId;
    private int errCode;
    private String chatGroupId;
    private boolean isChecked = false;//默认不选中状态

    /**
     * No setter changes this within the class, so its symbol, "O", is the one that goes into the
     * task id.
     */
    private Shape target = Shape.CIRCLE;
    /**
     * Cached task id, filled in by getTaskId on first use.
     */
    private String taskId = null;
    private int allowNetworkCode = 0;

    private boolean upOriginal;

    private int icoResId = -1;
    private String uploadSrc;
    /**
     * Link to another UploadFile; toString includes its full text, so a chain of linked files is
     * printed in full.
     */
    private UploadFile nextFile;

    public String getUpFileId() {
        return upFileId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getSha1() {
        return sha1;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setSha1(String sha1) {
        this.sha1 = sha1;
    }

    /**
     *
     * @return cid为空时返回"0"
     */
    public String getCid() {
        // Null and empty both count as empty, so the task id also gets "0" in that case.
        return TextUtils.isEmpty(cid) ? "0" : cid;
    }

    public String getPath() {
        return path;
    }


    public String getAid() {
        return aid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getFileName() {
        // Nothing sets fileName; the name is the path's last part.
        return fileName != null ? fileName : new java.io.File(path).getName();
    }

    /**
     * Shape whose symbol goes into the task id; CIRCLE contributes "O".
     */
    public enum Shape implements Serializable {

        //圆形显示
        CIRCLE("O"),;

        private String symbol;
        Shape(String sign) {
            symbol = sign;
        }

        public String getSymbol() {
            return symbol;
        }
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((taskId == null) ? 0 : taskId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;//相同的引用
        if (o == null) return false; //判断空指针
        if (getClass() != o.getClass()) return false; //类型不同

        UploadFile file = (UploadFile) o;
        if (null != taskId && taskId.equals(file.getTaskId())) return true;

        return super.equals(o);
    }

    public String getPickCode() {
        return pickCode;
    }

    public void setPickCode(String pickCode) {
        this.pickCode = pickCode;
    }

    public Shape getTarget() {
        return target;
    }

    public String getTaskId() {
        // Example: path "/sdcard/a.jpg", aid "1" and empty cid give "/sdcard/a.jpg|O_1_0", whose
        // MD5 becomes the id; a null aid is appended as "null". With no cached id and an empty
        // path this returns null.
        if (null == taskId && !TextUtils.isEmpty(path)){
            StringBuilder sb = new StringBuilder();
            sb.append(path).append("|");
            sb.append(getTarget().getSymbol())
                    .append("_").append(getAid()).append("_").append(getCid());

            if (!TextUtils.isEmpty(getChatGroupId()))
                sb.append("_").append(getChatGroupId());
            // Cached from here on, so later changes to path, aid, cid or chat group no longer
            // change the id.
            taskId = DigestUtils.md5(sb.toString());
        }
        return taskId;
    }

    public boolean isUpOriginal() {
        return upOriginal;
    }


    public String getChatGroupId() {
        return chatGroupId;
    }

    @Override
    public String toString() {
        return "UploadFile{" +
                "aid='" + aid + '\'' +
                ", cid='" + cid + '\'' +
                ", path='" + path + '\'' +
                ", fileName='" + fileName + '\'' +
                ", fileSize='" + fileSize + '\'' +
                ", finishedTime='" + finishedTime + '\'' +
                ", state=" + state +
                ", speed='" + speed + '\'' +
                ", percent=" + percent +
                ", pickCode='" + pickCode + '\'' +
                ", sha1='" + sha1 + '\'' +
                ", position=" + position +
                ", msg='" + msg + '\'' +
                ", upFileId='" + upFileId + '\'' +
                ", errCode=" + errCode +
                ", chatGroupId='" + chatGroupId + '\'' +
                ", isChecked=" + isChecked +
                ", allowNetwork=" + allowNetworkCode +
                ", target=" + target +
                ", taskID='" + taskId + '\'' +
                ", upOriginal=" + upOriginal +
                ", icoResId=" + icoResId +
                ", uploadSrc='" + uploadSrc + '\'' +
                ", nextFile=" + nextFile +
                '}';
    }
}
