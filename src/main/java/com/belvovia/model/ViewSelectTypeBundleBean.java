/*
 * Bundles a title and an id, plus an optional guwen or qudao entry, into one Serializable object;
 * each setter returns this, so calls chain, e.g. new
 * ViewSelectTypeBundleBean().setTitle(t).setId(i).
 */
package com.belvovia.model;

import java.io.Serializable;

/*用来显示列表时field类型获得的id+要显示的名字 一起传递
* */

public class ViewSelectTypeBundleBean implements Serializable {
    private String title;
    private String id;
    /**
     * Because the class is Serializable, a non-null guwen or qudao is serialized with it, so their
     * DataBean types must be serializable as well or writing throws NotSerializableException.
     */
    private BaobeiGetAdminsBean.DataBean guwen;
    private BaobeiGetBrandDistributionsBean.DataBean qudao;

    public BaobeiGetBrandDistributionsBean.DataBean getQudao() {
        return qudao;
    }

    public ViewSelectTypeBundleBean setQudao(BaobeiGetBrandDistributionsBean.DataBean qudao) {
        this.qudao = qudao;
        return this;
    }

    public BaobeiGetAdminsBean.DataBean getGuwen() {
        return guwen;
    }

    public ViewSelectTypeBundleBean setGuwen(BaobeiGetAdminsBean.DataBean guwen) {
        this.guwen = guwen;
        return this;
    }

    public ViewSelectTypeBundleBean setTitle(String title) {
        this.title = title;
        return this;
    }


    public String getTitle() {
        return title;
    }


    public ViewSelectTypeBundleBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getId() {
        return id;
    }
}
