/*
 * A mutable holder of two strings, bucket and endPoint, with a toString that lists both.
 */
package com.norlatro.layout.bean;

import java.io.Serializable;

/**
 * Object-store settings sent with the server time info (JSON key "OSSData").
 */
public class AliOSSData implements Serializable {

    private String bucket;

    private String endPoint;

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    @Override
    public String toString() {
        // Values are wrapped in single quotes and null prints as the word null, for example
        // AliOSSData{bucket='b', endPoint='e'}.
        return "AliOSSData{" +
                "bucket='" + bucket + '\'' +
                ", endPoint='" + endPoint + '\'' +
                '}';
    }
}
