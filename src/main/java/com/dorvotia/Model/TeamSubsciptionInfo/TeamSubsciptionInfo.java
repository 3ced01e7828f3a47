package com.dorvotia.Model.TeamSubsciptionInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a team's subscription; a "success" status means the team is subscribed.
 */
public class TeamSubsciptionInfo {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("cancel_plan")
    @Expose
    private String cancel_plan;
    /**
     * Text as sent, kept apart from cancel_plan. The cancel test expects a per-user code here.
     */
    @SerializedName("auth_code")
    @Expose
    private String auth_code;
    /**
     * "yes" or "no", like monthly_plan.
     */
    @SerializedName("auto_pay")
    @Expose
    private String autoPay;
    @SerializedName("monthly_plan")
    @Expose
    private String monthlyPlan;

    public String getStatus() {
        return status;
    }

    public String getCancel_plan() {
        return cancel_plan;
    }

    public String getAuth_code() {
        return auth_code;
    }

    public String getAutoPay() {
        return autoPay;
    }

    /**
     * Kept as text; compare with "yes".equals(...) rather than parsing it as a boolean.
     */
    public String getMonthlyPlan() {
        return monthlyPlan;
    }
}
