package com.brabebex.sodexo.helper;

/**
 * Which vendor's mobile services the device has.
 */
public enum MobileServiceType {
    GOOGLE,
    HUAWEI,
    NONE
}
