package com.zaldenix.module.privacy;

/**
 * Posted when the user agrees to the privacy terms.
 */
public class PrivacyAgreeEvent {
}
