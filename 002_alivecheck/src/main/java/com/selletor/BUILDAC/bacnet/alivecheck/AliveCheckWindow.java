/*
 * Provides a Swing debug frame holding an AliveCheckDebugPanel and, through main, starts
 * monitoring. main brings the BACnet stack online and starts the alive check. It starts the
 * periodic alive sends only under the ReadProperty method, then opens the window unless the
 * environment is headless.
 */
package com.selletor.BUILDAC.bacnet.alivecheck;

import com.selletor.BUILDAC.bacnet.bacutil.BACnetControl;
import com.selletor.BUILDAC.util.WinUtil;

import java.awt.Container;
import java.awt.GraphicsEnvironment;

import javax.swing.JFrame;

/**
 * AliveCheck用ウインドウ
 */
public class AliveCheckWindow extends JFrame {

	/**
	 * デバグ用パネル
	 */
	AliveCheckDebugPanel panel;

	/**
	 * コンストラクタ
	 */
	public AliveCheckWindow() {
		initComponents();
		WinUtil.setLocationAtCenter(this);
		setVisible(true);
	}

	/**
	 * 画面内容初期化
	 */
	private void initComponents() {
		// Closing the window does nothing, so the frame stays up for as long as monitoring runs.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setTitle("AliveCheck確認用");

		// ContentPane設定
		Container contentPane = getContentPane();

		// デバグ用パネル追加
		panel = new AliveCheckDebugPanel();
		contentPane.add(panel);

		pack();
	}

	/**
	 * 死活監視を起動し、ウインドウを表示する(画面の無い環境ではウインドウ無し)
	 */
	public static void main(String[] args) {
		BACnetControl control = BACnetControl.getBACnetControl();
		control.online();
		AliveCheck aliveCheck = AliveCheck.getAliveCheck();
		aliveCheck.startCheckAlive();
		if (DefineAliveCheck.aliveCheckMethod.equals(AliveCheckMethod.READ_PROPERTY)) {
			aliveCheck.startSendAlive();
		}
		if (!GraphicsEnvironment.isHeadless()) {
			new AliveCheckWindow();
		}
	}

}
