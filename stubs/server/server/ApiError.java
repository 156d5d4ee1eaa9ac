package server;

/**
 * A failure a handler answers with: the envelope then carries this code and message and no data
 * ({"code": code, "errorMsg": message, "data": null}), with HTTP status 200 as the app expects.
 */
public class ApiError extends RuntimeException {
    private static final long serialVersionUID = 1L;

    /** The app's "not logged in" code (RouteConstants.AppSettings.noLogin). */
    public static final String NOT_LOGGED_IN = "401";
    /** The stand-in's code for a missing or malformed parameter. */
    public static final String BAD_PARAM = "400";

    private final String code;

    public ApiError(String code, String message) {
        super(message);
        this.code = code;
    }

    public String code() {
        return code;
    }

    public static ApiError notLoggedIn() {
        return new ApiError(NOT_LOGGED_IN, "请先登录");
    }

    public static ApiError badParam(String name) {
        return new ApiError(BAD_PARAM, "参数错误: " + name);
    }
}
