package com.app.xiaopiqiu.protocol;

import java.io.Serializable;

/**
 * The result of the identity verification query (aliAuthentication/getQueryList), read with Gson
 * from the response's data: {"body":{"alipay_user_certify_open_query_response":{"passed":"T"}}}.
 * passed is "T" when the verification went through and "F" when it failed.
 *
 * body starts out as an empty Body, so a QueryListBody made without a response (the parse
 * fallback), or parsed from data without "body", reads as a result with no query response.
 */
public class QueryListBody implements Serializable {
    private Body body = new Body();

    public Body getBody() {
        return body;
    }

    /**
     * setBody(null), or data with "body": null, replaces the empty default, so getBody() can
     * return null.
     */
    public void setBody(Body body) {
        this.body = body;
    }

    public static class Body implements Serializable {
        /**
         * Only this exact key is read. If the answer lacks it, this stays null, so check it before
         * calling getPassed().
         */
        private QueryResponse alipay_user_certify_open_query_response;

        public QueryResponse getAlipay_user_certify_open_query_response() {
            return alipay_user_certify_open_query_response;
        }

        public void setAlipay_user_certify_open_query_response(QueryResponse alipay_user_certify_open_query_response) {
            this.alipay_user_certify_open_query_response = alipay_user_certify_open_query_response;
        }
    }

    public static class QueryResponse implements Serializable {
        /**
         * This is text, not a boolean: compare with "T". A missing key leaves null, which is
         * neither T nor F.
         */
        private String passed;// 认证是否通过 T通过 F未通过

        public String getPassed() {
            return passed;
        }

        public void setPassed(String passed) {
            this.passed = passed;
        }
    }
}
