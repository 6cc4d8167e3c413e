package com.fenvolia.taskerm.retrofit;

/**
 * Message text of a failed API call: the API's own message, then the message of the original error.
 */
final class ProfileVariable {
    private ProfileVariable() {
    }

    static String combineMessages(String customMessage, String originalMessage) {
        if (originalMessage == null || originalMessage.isEmpty() || originalMessage.equals(customMessage)) {
            return customMessage;
        }
        if (customMessage == null || customMessage.isEmpty()) {
            return originalMessage;
        }
        return customMessage + " (" + originalMessage + ")";
    }
}
