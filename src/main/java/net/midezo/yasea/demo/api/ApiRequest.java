/*
 * Holds endpoint URLs for the demo's API calls, each built by appending a path and a token query
 * parameter to BASE_URL.
 */
package net.midezo.yasea.demo.api;

public class ApiRequest {

  public static final String TOKEN = "YOUR_API_TOKEN";
  public static String BASE_URL = "https://api.example/api/v2/";
  /**
   * These strings are concatenated once when the class loads, so assigning BASE_URL afterwards
   * does not alter them.
   */
  public static String LOGIN_URL = BASE_URL + "user/login?token=" + TOKEN;
  public static String FORGOT_PASSWORD_URL = BASE_URL + "send/email?token=" + TOKEN;
  public static String EVENT_CATEGORY_URL = BASE_URL + "events/categories?token=" + TOKEN;
  public static String ADD_EVENT_URL = BASE_URL + "events/add?token=" + TOKEN;
  public static String EVENT_LIST_URL = BASE_URL + "events/list?token=" + TOKEN;

  public static String TRANSCODE_URL = com.zalvilin.classes.ConstantValues.ZALVILIN_URL + "online/api/v1/session/create";

}
