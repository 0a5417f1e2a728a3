/*
 * Holds one string; the day count stays text, so callers must convert it themselves if they need a
 * number.
 */
package com.norlatro.layout.bean;

import java.io.Serializable;

/**
 * Days of the account-cancellation audit period.
 */
public class AuditDaysInfo implements Serializable {

    private String auditDays;

    public String getAuditDays() {
        return auditDays;
    }

    public void setAuditDays(String auditDays) {
        this.auditDays = auditDays;
    }
}
