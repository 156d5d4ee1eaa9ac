package server.api;

import server.Call;
import server.StubServer;

import java.util.Base64;

/**
 * Publishing (ui/publish): uploads, personal goods listings, their sales and the posts' goods
 * picker. Data: data/publish.json.
 */
public final class PublishApi {
    private PublishApi() {
    }

    /** Keeps an uploaded file ({"fileName", "content": base64}) and answers its URL on this server. */
    public static Object uploadFile(Call call) {
        call.userId();
        byte[] content = Base64.getDecoder().decode(call.requireStr("content"));
        String key = call.store().putFile(call.requireStr("fileName"), content);
        return "http://" + call.header("Host") + StubServer.FILES_PATH + key;
    }
}
