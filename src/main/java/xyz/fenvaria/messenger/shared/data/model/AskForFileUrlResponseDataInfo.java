/*
 * Holds the data part of a file-URL response as Gson parses it, with the JSON keys file_key,
 * expire_at and signed_url mapped onto fields through their SerializedName annotations; the
 * accessors only read and write those fields.
 */
package xyz.fenvaria.messenger.shared.data.model;

import com.google.gson.annotations.SerializedName;

public class AskForFileUrlResponseDataInfo {

    @SerializedName("file_key")
    private String fileKey;

    /**
     * Parsed as a long; if expire_at is absent from the JSON, the field keeps its default of 0.
     */
    @SerializedName("expire_at")
    private long expireTime;

    @SerializedName("signed_url")
    private String signedUrl;

    //region Gets
    public long getExpireTime() {
        return expireTime;
    }

    public String getFileKey() {
        return fileKey;
    }

    public String getSignedUrl() {
        return signedUrl;
    }
    //endregion

    //region Sets
    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public void setSignedUrl(String signedUrl) {
        this.signedUrl = signedUrl;
    }
    //endregion

    @Override
    public String toString() {
        return "UploadFileResponseDataInfo{" +
                "fileKey='" + fileKey + '\'' +
                ", expireTime=" + expireTime +
                ", signedUrl='" + signedUrl + '\'' +
                '}';
    }
}
