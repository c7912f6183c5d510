// Stand-in for the Baidu game SDK, which no registry serves: the members this plug-in calls.
package com.baidu.gamesdk;

public interface IResponse<T> {
	void onResponse(int resultCode, String resultDesc, T extraData);
}
