/*
 * Shows a live debug view of alive-check results in a Swing panel: a table of every host's status
 * on top and a scrolling log of status-change events below. Field initializers run before the
 * constructor body, so the AliveCheck singleton is created if needed and the array from
 * getAllHostStatus_noClone is taken once and kept; the table model reads its elements on every
 * cell query. The constructor registers the panel as a listener, so each ChangeStatusEvent appends
 * a line to the log. A background thread then asks the table to redraw once a second, queuing that
 * work on the Swing event thread.
 */
package com.selletor.BUILDAC.bacnet.alivecheck;

import com.selletor.BUILDAC.bacnet.bacutil.DeviceHealthyItem;
import com.selletor.BUILDAC.bacnet.bacutil.WB_ObjectID;
import com.selletor.BUILDAC.util.BuildacClock;
import com.selletor.BUILDAC.util.TimeUtil;
import com.selletor.BUILDAC.util.gui.WB_JTable;
import com.selletor.BUILDAC.util.gui.WB_JTextArea;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

public class AliveCheckDebugPanel
	extends JPanel
	implements AliveCheckInterface
{
	/** ALIVE CHECK インスタンスの取得 */
	AliveCheck aliveCheck = AliveCheck.getAliveCheck();

	/** すべてのホストの状況（オリジナル配列） */
	HostStatus[] hostStatus = aliveCheck.getAllHostStatus_noClone();

	/** ホスト一覧を表示するコンポーネント */
	private HostListPanel pnlHostList;

	/** リアルタイムログを表示するテキストエリア */
	private WB_JTextArea textArea;

	/** 上下分割のコンポーネント */
	private JSplitPane splitPane;

	public AliveCheckDebugPanel()
	{
		// Components are built before the handler is registered, so textArea already exists when
		// the first event reaches aliveCheckHandler.
		initComponents();

		// ハンドラ登録
		aliveCheck.addChangeStatusEventHandler(this);

		setVisible(true);

		// ホストのリストを1秒毎に更新する
		Thread updatePanel = new Thread("AliveCheckPanelUpdater")
		{
			public void run()
			{
				// The loop has no exit condition, so the updater keeps queuing a refresh every
				// second for as long as the thread lives; an exception from sleep is ignored and
				// the refresh is still queued.
				for(;;)
				{
					try{ Thread.sleep( 1000 ); }catch(Exception e){}
					// refresh runs on the Swing event thread.
					javax.swing.SwingUtilities.invokeLater(new Runnable() {
						public void run() { pnlHostList.refresh(); }
					});
				}
			}
		};
		updatePanel.start();
	}
	private void initComponents()
	{
		// A GridLayout with no arguments holding a single component lets the split pane fill the
		// whole panel.
		setLayout(new GridLayout());

		//********************************************************************************************
		// HOST LISTの設定
		pnlHostList = new HostListPanel();

		//********************************************************************************************
		// リアルタイムログの設定
		textArea = new WB_JTextArea();

		// テキストエリアのスクロールペインの設定
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS );
		scrollPane.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_ALWAYS );
		scrollPane.getViewport().add(textArea);

		// コンポーネントの見映えの調整
		scrollPane.setPreferredSize(pnlHostList.getPreferredSize());

		//********************************************************************************************
		// 全体の配置
		splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		splitPane.setTopComponent(pnlHostList);
		splitPane.setBottomComponent(scrollPane);
		add(splitPane);
	}

	/**
	 * AliveCheckInterface の実装
	 */
	public void aliveCheckHandler(ChangeStatusEvent evt)
	{
		// Each event adds one line of the form "formatted time : host.toString()", stamped with
		// the time the handler runs rather than a time carried by the event.
		HostStatus host = evt.getHostStatus();
		StringBuffer buffer = new StringBuffer(256);

		buffer.append( TimeUtil.format_longtime(BuildacClock.getDate()) );
		buffer.append( " : " );
		buffer.append( host.toString() );
		buffer.append( "\n" );

		textArea.append( buffer.toString() );
	}


	/**
	 * ★★★★★ ホスト一覧を表示するパーツ ★★★★★
	 */
	class HostListPanel extends JPanel
	{
		private JScrollPane scrollPane;
		private WB_JTable table;
		private AbstractTableModel tableModel;

		/**
		 * COLUMN_HEADERS and COLUMN_HEADERS_WIDTH are matched by index, and both width loops run
		 * over the header count, so the two arrays must keep the same length.
		 */
		private String[] COLUMN_HEADERS = {
			"No",
			"Name",
			"Type",
			"Status",
			"isA",
			"isD",
			"isU",
			"isR",
			"FCS",
			"VOBJ",
		};
		private int[] COLUMN_HEADERS_WIDTH = {
			50,
			200,
			50,
			70,
			30,
			30,
			30,
			30,
			50,
			100,
		};

		/**
		 * These values are the case labels in getValueAt and must equal each column's position in
		 * COLUMN_HEADERS; being final ints with constant initializers is what lets them serve as
		 * switch labels.
		 */
		private final int COL_NO			= 0;
		private final int COL_NAME			= 1;
		private final int COL_TYPE			= 2;
		private final int COL_STATUS		= 3;
		private final int COL_IS_ALIVE		= 4;
		private final int COL_IS_DEAD		= 5;
		private final int COL_IS_UNKNOWN	= 6;
		private final int COL_IS_RELIABLE	= 7;
		private final int COL_FCS_NO		= 8;
		private final int COL_VOBJ			= 9;

		HostListPanel()
		{
			initComponents();
		}
		private void initComponents()
		{
			//**********************************************************
			// tableModelの設定
			tableModel = new AbstractTableModel(){
				public int getRowCount()
				{
					return hostStatus.length;
				}
				public int getColumnCount()
				{
					return COLUMN_HEADERS.length;
				}
				public String getColumnName(int col)
				{
					return COLUMN_HEADERS[col];
				}
				public Object getValueAt(int row, int col)
				{
					// item can be null; only the FCS and VOBJ columns use it, and they return
					// null, which shows as an empty cell.
					DeviceHealthyItem item = hostStatus[row].getDeviceHealthyItem();
					switch( col )
					{
						case COL_NO:
							return new Integer(hostStatus[row].getDeviceNo());
						case COL_NAME:
							return hostStatus[row].getDeviceName();
						case COL_TYPE:
							return hostStatus[row].getDeviceType();
						case COL_STATUS:
							// The first true check among alive, unknown and dead decides the text,
							// and " ?" marks a host that is not reliable: for example, reliable
							// false and dead true gives "DEAD ?". If none of the three is true,
							// the text is "Unknown Status".
							if( hostStatus[row].isReliable() )
							{
								if( hostStatus[row].isAlive() ) return "ALIVE";
								if( hostStatus[row].isUnknown() ) return "UNKNOWN";
								if( hostStatus[row].isDead() ) return "DEAD";
							}
							else
							{
								if( hostStatus[row].isAlive() ) return "ALIVE ?";
								if( hostStatus[row].isUnknown() ) return "UNKNOWN ?";
								if( hostStatus[row].isDead() ) return "DEAD ?";
							}
							return "Unknown Status";
						case COL_IS_ALIVE:
							return _is(hostStatus[row].isAlive());
						case COL_IS_DEAD:
							return _is(hostStatus[row].isDead());
						case COL_IS_UNKNOWN:
							return _is(hostStatus[row].isUnknown());
						case COL_IS_RELIABLE:
							return _is(hostStatus[row].isReliable());
						case COL_FCS_NO:
							if( item == null ) return null;
							return new Integer(item.getManagedDeviceNo());
						case COL_VOBJ:
							if( item == null ) return null;
							return WB_ObjectID.convertToString(item.getObjectIdentifier());
						default:
							return "Unknown["+row+","+col+"]";
					}
				}
			};

			// テーブル
			table = new WB_JTable(tableModel);

			// スクロールペイン
			scrollPane = new JScrollPane();
			scrollPane.setMinimumSize(new Dimension(100, 100));
			scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

			// テーブルのプロパティ設定
			table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
			table.getTableHeader().setReorderingAllowed( false );
			table.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );

			// テーブルを配置
			scrollPane.getViewport().setView(table);

			// 幅設定
			int width = 0;
			// The viewport's preferred width is the sum of the column widths,
			// 50+200+50+70+30+30+30+30+50+100 = 640 px, with a height of 200.
			for(int i=0; i < COLUMN_HEADERS.length; i++) width += COLUMN_HEADERS_WIDTH[i];
			scrollPane.getViewport().setPreferredSize( new Dimension(width, 200) );
			for(int i=0; i < COLUMN_HEADERS.length; i++) table.getColumnModel().getColumn(i).setPreferredWidth(COLUMN_HEADERS_WIDTH[i]);

			// パネル本体の設定
			setLayout( new BorderLayout() );
			add( scrollPane );
		}
		String _is(boolean b)
		{
			// The four flag columns show "O" for true and "X" for false.
			return b ? "O" : "X";
		}
		void refresh()
		{
			// Asks the table to redraw the rows from 0 up to the array length, so every cell is
			// read again through getValueAt and shows the current state of the shared HostStatus
			// objects.
			tableModel.fireTableRowsUpdated(0, hostStatus.length);
		}
	}
}
