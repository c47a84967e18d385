/*
 * fastjson serializer that writes a springfox Json's value() string to the output as is, so
 * ready-made JSON is embedded without quoting.
 */
package app.json;

import java.io.IOException;
import java.lang.reflect.Type;

import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;

import springfox.documentation.spring.web.json.Json;

public class JsonBodyWriter implements ObjectSerializer {
  public static final JsonBodyWriter instance = new JsonBodyWriter();

  @Override public void write(JSONSerializer o, Object v, Object ext, Type t, int flags) throws IOException {
    // Values that are not Json throw ClassCastException here.
    o.getWriter().write(((Json)v).value());
  }
}
