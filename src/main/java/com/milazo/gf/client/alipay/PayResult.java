/*
 * Parses an Alipay result string once, in the constructor, keeping resultStatus and memo; a key
 * that is absent leaves its getter returning null.
 */
package com.milazo.gf.client.alipay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

// 解析支付宝返回的结果串：resultStatus={...};memo={...};result={...}
public class PayResult
{
  private final String resultStatus;
  private final String memo;

  public PayResult(String rawResult) {
    resultStatus = getValue(rawResult, "resultStatus");
    memo = getValue(rawResult, "memo");
  }

  private static String getValue(String rawResult, String key) {
    // (?s) lets a value span lines, and the lazy group ends at the first '}' that is followed by
    // ';' or the end.
    Matcher matcher = Pattern.compile("(?s)" + key + "=\\{(.*?)\\}(;|$)").matcher(rawResult);
    return matcher.find() ? matcher.group(1) : null;
  }

  public String getResultStatus() {
    return resultStatus;
  }

  public String getMemo() {
    return memo;
  }
}
