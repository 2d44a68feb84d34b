/*
 * Reuses the GET builder's url, tag, params and headers, but builds an OtherRequest with method
 * HEAD and no body.
 */
package com.cynorix.cloudlibrary.api.okhttp.builder;

import com.cynorix.cloudlibrary.api.okhttp.request.OtherRequest;
import com.cynorix.cloudlibrary.api.okhttp.request.RequestCall;

public class HeadBuilder extends GetBuilder {
	@Override
	public RequestCall build() {
		return new OtherRequest(null, null, "HEAD", url, tag, params, headers)
				.build();
	}
}
