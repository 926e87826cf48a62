/*
 * Extends BaseResponse without a type argument and adds no members.
 */
package com.obvinia.eweishop.bean.search;

import com.easy.module.net.BaseResponse;

public class SearchRecordEntity extends BaseResponse {
}
