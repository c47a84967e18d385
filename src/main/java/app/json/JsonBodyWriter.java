package app.json;

import java.io.IOException;
import java.lang.reflect.Type;

import k.i0_2;
import k.s0_2;

import springfox.documentation.spring.web.json.Json;

public class JsonBodyWriter implements s0_2 {
  public static final JsonBodyWriter instance = new JsonBodyWriter();

  /**
   * Casts without a check, so any value other than Json throws ClassCastException.
   */
  @Override public void c(i0_2 o, Object v, Object ext, Type t, int flags) throws IOException {
    o.w().write(((Json)v).value());
  }
}
