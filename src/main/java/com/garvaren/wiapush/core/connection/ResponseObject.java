package com.garvaren.wiapush.core.connection;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.annotations.JsonAdapter;

import java.lang.reflect.Type;

/**
 * The panel's reply: status flag, status code and message, and the data. Gson reads the reply;
 * its data is handed to fastjson so that nested objects and arrays are fastjson's JSONObject and
 * JSONArray, as the callers expect.
 */
public class ResponseObject<T> {
    @JsonAdapter(FastJsonData.class)
    private T data;
    private int statusCode;
    private boolean status;
    private String statusDetailMessage;

    public ResponseObject(T data, int statusCode, boolean status, String statusDetailMessage) {
        this.data = data;
        this.statusCode = statusCode;
        this.status = status;
        this.statusDetailMessage = statusDetailMessage;
    }

    public T getData() {
        return data;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isStatus() {
        return status;
    }

    public String getStatusDetailMessage() {
        return statusDetailMessage;
    }

    @Override
    public String toString() {
        return "ResponseObject{status=" + status + ", statusCode=" + statusCode + ", statusDetailMessage=" + statusDetailMessage + ", data=" + data + "}";
    }

    static class FastJsonData implements JsonDeserializer<Object> {
        @Override
        public Object deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            return JSON.parse(json.toString());
        }
    }
}
