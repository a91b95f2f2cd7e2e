// Stand-in for the maker's uploadfilebybase64 library's UploadResultBean: the answer to one upload.
package com.cyvovik.uploadfilebybase64;

import java.io.Serializable;

/** The server's answer for one file: ret (200 = stored), msg, and url where the file is served. */
public class UploadResultBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int ret;
    private String msg;
    private String url;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUrl() {
        return url;
    }
}
