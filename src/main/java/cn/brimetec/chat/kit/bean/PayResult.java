package cn.brimetec.chat.kit.bean;

import java.util.Map;

/**
 * The answer of Alipay's PayTask.payV2: resultStatus ("9000" = paid), result and memo (the
 * message for the user).
 */
public class PayResult {
    private final String resultStatus;
    private final String result;
    private final String memo;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult != null ? rawResult.get("resultStatus") : null;
        result = rawResult != null ? rawResult.get("result") : null;
        memo = rawResult != null ? rawResult.get("memo") : null;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
