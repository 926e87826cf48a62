/*
 * Extends BaseResponse without a type argument and adds no members.
 */
package com.obvinia.eweishop.bean.template;

import com.easy.module.net.BaseResponse;

public class IndexTemplateBean extends BaseResponse {
}
