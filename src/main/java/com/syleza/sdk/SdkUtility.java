package com.syleza.sdk;

/**
 * The name the SDK's classes call {@link Utility} by; every member is Utility's own.
 */
public class SdkUtility extends Utility {
}
