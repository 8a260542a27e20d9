// Stand-in for the QQ open SDK (com.tencent.tauth): the answer listener of login and share calls.
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
