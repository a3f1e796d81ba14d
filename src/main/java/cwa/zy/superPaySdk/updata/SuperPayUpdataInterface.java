/*
 * The listener that SuperPayUpData notifies about the installed and bundled version codes and
 * about the outcome of installing the bundled apk.
 */
package cwa.zy.superPaySdk.updata;

/**
 * SuperPayUpData 的通知接口
 */
public interface SuperPayUpdataInterface {

	/** 已安装的版本号与应用自带apk的版本号，-1表示没有 */
	void versionCodes(int versionCodeLoction, int versionCodeApk);

	void getVersionCodeLoctionFail(String errorString);

	void installApkFormLoctionFail(String errorString);

	void installApkFinish();
}
