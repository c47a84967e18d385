/*
 * Registers JsonBodyWriter as fastjson's serializer for springfox's Json type and checks that a
 * Json value is written out as raw JSON rather than as a quoted, escaped string.
 */
package app.json;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializeConfig;
import java.util.Collections;
import org.junit.Test;
import springfox.documentation.spring.web.json.Json;

public class JsonBodyWriterTest {

    @Test
    public void writesTheJsonValueRawInsteadOfAsAString() {
        SerializeConfig config = new SerializeConfig();
        config.put(Json.class, JsonBodyWriter.instance);
        assertEquals("{\"doc\":{\"a\":[1,2]}}",
                JSON.toJSONString(Collections.singletonMap("doc", new Json("{\"a\":[1,2]}")), config));
    }
}
