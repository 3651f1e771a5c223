package com.zaldenix.pushlib.api;

/**
 * Answers of the ai server.
 */
public interface AiResponse {

    /**
     * The token upload: result "1" when the token was stored, with the server's message.
     */
    class SetPush {
        public String result;
        public String message;

        /**
         * Only the exact string "1" counts, so a null result is a failure.
         */
        public boolean isSuccess() {
            return "1".equals(result);
        }
    }
}
