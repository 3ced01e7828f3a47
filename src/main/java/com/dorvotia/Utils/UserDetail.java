package com.dorvotia.Utils;

/**
 * Details of the signed-in user, shared by every screen for the lifetime of the process.
 */
public class UserDetail {

    /**
     * Access token sent as "Bearer" to the team-management API.
     */
    public static String tokenforapi = "";

    /**
     * These static values last only as long as the process. After a restart they are back to ""
     * until set again.
     */
    public static String user_id = "";

    public static String email_id = "";

    public static String first_name = "";

    public static String last_name = "";

    /**
     * "yes" when returning from the payment screen, so the menu refreshes the subscription once.
     */
    public static String from_payment = "";
}
