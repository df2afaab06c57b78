package fun;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * 游戏画布：主线程循环，标题菜单。
 */
public class GameCanvas extends Canvas implements Runnable {
	public short[][] mapTiles = new short[20][20];// 地图
	public boolean quitting = false;// 退出标志

	private spook midlet;
	private int menuIndex = 0;// 标题菜单选项

	public GameCanvas(spook midlet) {
		this.midlet = midlet;
	}

	public void run() {
		midlet.loadRecord(0);// 载入设置，首次运行时新建设置记录
		openTitle();
		while (!quitting) {
			repaint();
			serviceRepaints();
			midlet.sleepMillis(100);
		}
	}

	protected void hideNotify() {
		midlet.startPending = true;// 恢复时重新显示画布
	}

	// 打开标题
	private void openTitle() {
		menuIndex = 0;
		midlet.playSound("title", -1);
	}

	public void paint(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, getWidth(), getHeight());
		String[] menu = {"新游戏", "继续游戏", midlet.soundOn ? "声音：开" : "声音：关", "退出"};
		for (int i = 0; i < menu.length; i++) {
			g.setColor(i == menuIndex ? 0xFFFF00 : 0xFFFFFF);
			g.drawString(menu[i], getWidth() / 2, getHeight() / 3 + i * 20, Graphics.TOP | Graphics.HCENTER);
		}
	}

	protected void keyPressed(int keyCode) {
		int action = getGameAction(keyCode);
		if (action == UP) {
			menuIndex = (menuIndex + 3) % 4;
		} else if (action == DOWN) {
			menuIndex = (menuIndex + 1) % 4;
		} else if (action == FIRE) {
			chooseMenu();
		}
	}

	// 标题菜单
	private void chooseMenu() {
		if (menuIndex == 2) {// 声音
			midlet.soundOn = !midlet.soundOn;
			midlet.saveRecord(0);
			try {
				if (midlet.player != null) {
					if (midlet.soundOn) {
						midlet.player.start();
					} else {
						midlet.player.stop();
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if (menuIndex == 3) {// 退出
			midlet.releasePlayer();
			midlet.quit();
		}
	}

	public void loadGame(DataInputStream dis) throws IOException {
	}

	public void saveGame(DataOutputStream dos) throws IOException {
	}
}
