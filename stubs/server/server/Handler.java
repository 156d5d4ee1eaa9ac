package server;

/**
 * One API method of the stand-in. Returns the envelope's data (a JsonElement, a Map, a List, a
 * bean or null; anything else Gson can write) or throws {@link ApiError}.
 */
@FunctionalInterface
public interface Handler {
    Object handle(Call call);
}
