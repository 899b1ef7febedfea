/*
 * Abstract helper that switches on the device's default Bluetooth adapter and passes an outcome
 * flag to the subclass's results method through end.
 */
package bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

public abstract class BluetoothManage {

	private BluetoothAdapter mAdapter = null;// 蓝牙对象 Bluetooth Adapter 全局对象
	/**
	 * 打开蓝牙
	 */
	public void start(Context c){
		
		// Looked up again on every start call, replacing any adapter from an earlier call.
		mAdapter = BluetoothAdapter.getDefaultAdapter(); // 得到蓝牙对象
		
		// 查看手机蓝牙是否打卡，设备不支持蓝牙时为 null
		if(mAdapter != null && !mAdapter.isEnabled()){
			mAdapter.enable();
		}
	}
	
	
	
	private boolean is_openbluetooth(){
		
		return true;
	}
	
	/**
	 * 操作结果
	 * true操作成功，false操作失败
	 */
	public abstract void results(boolean result);

	
	/*
	 * 工作结束
	 * */
	
	public void end(boolean results){
		
		results(results);
		
	}
}
