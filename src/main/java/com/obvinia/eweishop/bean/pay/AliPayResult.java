/*
 * Keeps only the resultStatus entry of the raw result map; a map without that key leaves the
 * status null.
 */
package com.obvinia.eweishop.bean.pay;

import java.util.Map;

/**
 * 支付宝 payV2 返回的结果，取其 resultStatus（9000 为支付成功）
 */
public class AliPayResult {

    private String resultStatus;

    public AliPayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
