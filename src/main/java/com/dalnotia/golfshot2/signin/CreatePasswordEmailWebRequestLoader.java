package com.dalnotia.golfshot2.signin;

import android.content.Context;

import com.dalnotia.golfshot2.web.WebRequestLoader;
import com.dalnotia.golfshot2.web.core.requests.CreatePasswordEmailRequest;
import com.dalnotia.golfshot2.web.core.responses.CreatePasswordEmailResponse;

/**
 * Makes the web request to send a create password e-mail.
 *
 */
public class CreatePasswordEmailWebRequestLoader extends WebRequestLoader<CreatePasswordEmailResponse> {

	/**
	 * Constructor.
	 * @param context The current context.
	 * @param request The request this loader should represent.
	 */
	public CreatePasswordEmailWebRequestLoader(Context context, CreatePasswordEmailRequest request) {
		super(context, request);
	}

	/**
	 * All five response hooks are empty, so whichever HTTP method the request uses, this loader
	 * does nothing with the response beyond what the base class already does.
	 */
	@Override
	protected void processDeleteResponse(CreatePasswordEmailResponse response) {
		// Nothing to process.
	}

	@Override
	protected void processGetResponse(CreatePasswordEmailResponse response) {
		// Nothing to process.
	}

	@Override
	protected void processHeadResponse(CreatePasswordEmailResponse response) {
		// Nothing to process.
	}

	@Override
	protected void processPostResponse(CreatePasswordEmailResponse response) {
		// Nothing to process.
	}

	@Override
	protected void processPutResponse(CreatePasswordEmailResponse response) {
		// Nothing to process.
	}

}
