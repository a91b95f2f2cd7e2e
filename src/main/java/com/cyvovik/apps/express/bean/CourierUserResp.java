/*
 * Server response that wraps a Gson-exposed list of CourierUserBean rows on top of the common
 * BaseResp fields; rows stays null if the JSON lacks it.
 */
package com.cyvovik.apps.express.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class CourierUserResp extends BaseResp {
    @Expose
    private List<CourierUserBean> rows;

    public List<CourierUserBean> getRows() {
        return rows;
    }

    public void setRows(List<CourierUserBean> rows) {
        this.rows = rows;
    }
}
