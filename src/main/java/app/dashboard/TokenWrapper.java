/*
 * Gson model of a response that carries a token from the JSON field "plusToken" and a url from
 * "url", alongside whatever GenericWrapper holds.
 */
package app.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brabebex.sodexo.core.GenericWrapper;

public class TokenWrapper extends GenericWrapper {
    @SerializedName("plusToken")
    @Expose
    private String token;
    @SerializedName("url")
    @Expose
    private String url;

    public String getToken() {
        return token;
    }

    public String getUrl() {
        return url;
    }

}
