/*
 * Hosts the registration screen. On creation it shows the personal-details fragment in the main
 * content area. It keeps one parameter map that callers fill through putAllParams and setSmsCode
 * and read back with getRegisterParams.
 */
package com.brabebex.sodexo.register;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.register.RegisterPersonalFragment;

import com.brabebex.sodexo.BaseActivity;
import com.brabebex.sodexo.R;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity {

    HashMap<Object, Object> params = new HashMap<Object, Object>();

    public void putAllParams(HashMap<Object, Object> tempParams) {
        // A null map is ignored; otherwise each entry is copied in, overwriting any existing value
        // for the same key.
        if (tempParams != null) {
            for (Map.Entry<Object, Object> entry : tempParams.entrySet()) {
                Object key = entry.getKey();
                Object val = entry.getValue();
                params.put(key, val);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        replaceFragment(new RegisterPersonalFragment(), R.id.content_main, false, null);
    }

    public void setSmsCode(String smsCode) {
        // Stored under the "smsCode" key, replacing any earlier code.
        params.put("smsCode", smsCode);
    }

    public HashMap<Object, Object> getRegisterParams() {
        // Returns the live map, not a copy, so the caller's changes affect the stored parameters.
        return params;
    }
}
