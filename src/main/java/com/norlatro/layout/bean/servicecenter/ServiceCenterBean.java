/*
 * Models a service-center response: a service type code and its description, a list of FAQ groups,
 * and a set of kefuMarket int and string fields for titles, images, a link and limits. Gson maps
 * faqList into FaqInfo groups and each group's questions into ProblemInfo entries, so the data
 * runs from response to group to question. The nested classes are static, so each one can be
 * built, logged or serialized on its own. No field is validated, and every accessor only reads or
 * replaces a value.
 */
package com.norlatro.layout.bean.servicecenter;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 客服中心的各个响应字段集合体
 */

public class ServiceCenterBean  implements Serializable {

    /**
     * These codes are strings, so matching a value such as serviceType against them needs equals,
     * because == compares identity and can miss equal text read from JSON.
     */
    public static final String FAQ_TYPE = "0";
    public static final String SERVICE_TYPE = "1";
    public static final String TEXT_TYPE = "2";
    public static final String IMAGE_TYPE = "3";

    /**
     * Stored as received; nothing here checks it against the four constants above.
     */
    private String serviceType;

    private String serviceTypeDesc;

    /**
     * Filled from the key faqList, so the capitalized field name plays no part in mapping; the
     * list stays null when the key is absent.
     */
    @SerializedName("faqList")
    private List<FaqInfo> FaqInfoList;

    /**
     * Int fields default to 0 when their key is missing, so an absent value reads the same as an
     * explicit 0.
     */
    private int kefuMarketShow;

    private String kefuMarketTitle;

    private String kefuMarketImg;

    private String kefuMarketMsg;

    private String kefuMarketLink;

    private int kefuMarketRegJumpShow;

    private int kefuMarketLoginJumpShow;

    /**
     * Like the other kefuMarket ints, this is stored without any range check, so zero or negative
     * values pass through unchanged.
     */
    private int kefuMarketRoleGradeLimit;

    private int kefuMarketRechargeShow;

    private int kefuMarketPopLimit;

    private int kefuMarketCustomGuideStatus;

    private String kefuMarketCustomPopupImg;

    private String kefuMarketCustomCloseImg;

    private String kefuMarketCustomContactImg;


    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getServiceTypeDesc() {
        return serviceTypeDesc;
    }

    public void setServiceTypeDesc(String serviceTypeDesc) {
        this.serviceTypeDesc = serviceTypeDesc;
    }

    /**
     * Returns the stored list itself, so changes made by a caller alter this bean.
     */
    public List<FaqInfo> getFaqInfoList() {
        return FaqInfoList;
    }

    public void setFaqInfoList(List<FaqInfo> faqInfoList) {
        FaqInfoList = faqInfoList;
    }

    public int getKefuMarketShow() {
        return kefuMarketShow;
    }

    public void setKefuMarketShow(int kefuMarketShow) {
        this.kefuMarketShow = kefuMarketShow;
    }

    public String getKefuMarketTitle() {
        return kefuMarketTitle;
    }

    public void setKefuMarketTitle(String kefuMarketTitle) {
        this.kefuMarketTitle = kefuMarketTitle;
    }

    public String getKefuMarketImg() {
        return kefuMarketImg;
    }

    public void setKefuMarketImg(String kefuMarketImg) {
        this.kefuMarketImg = kefuMarketImg;
    }

    public String getKefuMarketMsg() {
        return kefuMarketMsg;
    }

    public void setKefuMarketMsg(String kefuMarketMsg) {
        this.kefuMarketMsg = kefuMarketMsg;
    }

    public String getKefuMarketLink() {
        return kefuMarketLink;
    }

    public void setKefuMarketLink(String kefuMarketLink) {
        this.kefuMarketLink = kefuMarketLink;
    }

    public int getKefuMarketRegJumpShow() {
        return kefuMarketRegJumpShow;
    }

    public void setKefuMarketRegJumpShow(int kefuMarketRegJumpShow) {
        this.kefuMarketRegJumpShow = kefuMarketRegJumpShow;
    }

    public int getKefuMarketLoginJumpShow() {
        return kefuMarketLoginJumpShow;
    }

    public void setKefuMarketLoginJumpShow(int kefuMarketLoginJumpShow) {
        this.kefuMarketLoginJumpShow = kefuMarketLoginJumpShow;
    }

    public int getKefuMarketRoleGradeLimit() {
        return kefuMarketRoleGradeLimit;
    }

    public void setKefuMarketRoleGradeLimit(int kefuMarketRoleGradeLimit) {
        this.kefuMarketRoleGradeLimit = kefuMarketRoleGradeLimit;
    }

    public int getKefuMarketRechargeShow() {
        return kefuMarketRechargeShow;
    }

    public void setKefuMarketRechargeShow(int kefuMarketRechargeShow) {
        this.kefuMarketRechargeShow = kefuMarketRechargeShow;
    }

    public int getKefuMarketPopLimit() {
        return kefuMarketPopLimit;
    }

    public void setKefuMarketPopLimit(int kefuMarketPopLimit) {
        this.kefuMarketPopLimit = kefuMarketPopLimit;
    }

    public int getKefuMarketCustomGuideStatus() {
        return kefuMarketCustomGuideStatus;
    }

    public void setKefuMarketCustomGuideStatus(int kefuMarketCustomGuideStatus) {
        this.kefuMarketCustomGuideStatus = kefuMarketCustomGuideStatus;
    }

    public String getKefuMarketCustomPopupImg() {
        return kefuMarketCustomPopupImg;
    }

    public void setKefuMarketCustomPopupImg(String kefuMarketCustomPopupImg) {
        this.kefuMarketCustomPopupImg = kefuMarketCustomPopupImg;
    }

    public String getKefuMarketCustomCloseImg() {
        return kefuMarketCustomCloseImg;
    }

    public void setKefuMarketCustomCloseImg(String kefuMarketCustomCloseImg) {
        this.kefuMarketCustomCloseImg = kefuMarketCustomCloseImg;
    }

    public String getKefuMarketCustomContactImg() {
        return kefuMarketCustomContactImg;
    }

    public void setKefuMarketCustomContactImg(String kefuMarketCustomContactImg) {
        this.kefuMarketCustomContactImg = kefuMarketCustomContactImg;
    }

    @Override
    public String toString() {
        // The FAQ list prints through each FaqInfo's own toString, which in turn prints its
        // ProblemInfo entries.
        return "ServiceCenterBean{" +
                "serviceType='" + serviceType + '\'' +
                ", serviceTypeDesc='" + serviceTypeDesc + '\'' +
                ", FaqInfoList=" + FaqInfoList +
                ", kefuMarketShow=" + kefuMarketShow +
                ", kefuMarketTitle='" + kefuMarketTitle + '\'' +
                ", kefuMarketImg='" + kefuMarketImg + '\'' +
                ", kefuMarketMsg='" + kefuMarketMsg + '\'' +
                ", kefuMarketLink='" + kefuMarketLink + '\'' +
                ", kefuMarketRegJumpShow=" + kefuMarketRegJumpShow +
                ", kefuMarketLoginJumpShow=" + kefuMarketLoginJumpShow +
                ", kefuMarketRoleGradeLimit=" + kefuMarketRoleGradeLimit +
                ", kefuMarketRechargeShow=" + kefuMarketRechargeShow +
                ", kefuMarketPopLimit=" + kefuMarketPopLimit +
                ", kefuMarketCustomGuideStatus=" + kefuMarketCustomGuideStatus +
                ", kefuMarketCustomPopupImg='" + kefuMarketCustomPopupImg + '\'' +
                ", kefuMarketCustomCloseImg='" + kefuMarketCustomCloseImg + '\'' +
                ", kefuMarketCustomContactImg='" + kefuMarketCustomContactImg + '\'' +
                '}';
    }

    /**
     * One FAQ group: a type name plus its questions, which are read from the key questions into
     * ProblemInfoList.
     */
    public static class FaqInfo  implements Serializable{

        private String typeName;

        @SerializedName("questions")
        private List<ProblemInfo> ProblemInfoList;

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        /**
         * Returns the stored list, which is null when the questions key was absent.
         */
        public List<ProblemInfo> getProblemInfoList() {
            return ProblemInfoList;
        }

        public void setProblemInfoList(List<ProblemInfo> problemInfoList) {
            ProblemInfoList = problemInfoList;
        }

        @Override
        public String toString() {
            return "FaqInfo{" +
                    "typeName='" + typeName + '\'' +
                    ", ProblemInfoList=" + ProblemInfoList +
                    '}';
        }
    }

    /**
     * One question entry: Gson fills title from the key question and url from the key detail_url.
     */
    public static class ProblemInfo implements Serializable {

        @SerializedName("question")
        private String title;

        @SerializedName("detail_url")
        private String url;

        /**
         * Declaring the two-argument constructor removes Java's implicit no-argument one, so this
         * explicit constructor keeps a no-argument path, which Gson uses when one exists.
         */
        public ProblemInfo() {
        }

        /**
         * Stores both values as given with no checks; for example, ProblemInfo("Reset", null)
         * leaves url null.
         */
        public ProblemInfo(String title, String url) {
            this.title = title;
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            // The output is labelled ProblemBean, not ProblemInfo, so search logs for that name.
            return "ProblemBean{" +
                    "title='" + title + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }



}
