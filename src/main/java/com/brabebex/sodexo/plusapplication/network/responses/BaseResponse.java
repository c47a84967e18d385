package com.brabebex.sodexo.plusapplication.network.responses;

/**
 * Common type of the Plus API replies. Each reply declares its own "data" and "error" keys, so
 * this class declares none (Gson refuses a key declared twice).
 */
public abstract class BaseResponse {
}
