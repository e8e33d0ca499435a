package com.selletor.BUILDAC.bacnet.alivecheck;

import com.selletor.BUILDAC.util.WinUtil;

import java.awt.Container;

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
		// Closing the window does nothing, so the debug panel stays up for as long as the process
		// runs.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setTitle("AliveCheck確認用");

		// ContentPane設定
		Container contentPane = getContentPane();

		// デバグ用パネル追加
		panel = new AliveCheckDebugPanel();
		contentPane.add(panel);

		// The frame is sized here so that centering in the constructor uses the packed size.
		pack();
	}

}
