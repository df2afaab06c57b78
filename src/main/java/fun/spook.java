/*
 * Runs a J2ME game as a MIDlet. The constructor builds the GameCanvas, shows it and starts its
 * thread, and the first startApp runs a launch billing check that ends the app if it fails. The
 * class also holds the story text tables the canvas reads and loads 20×20 tile maps into
 * canvas.mapTiles through the shared static mapData buffer. It stores the sound setting and the
 * saved game in the record store "sot" and plays MIDI music through a single Player. loadMap
 * depends on loadResource calling readChunkTable, which allocates mapData before the file body is
 * read into it.
 */
package fun;

import com.sincetimes.billing.midp.TrialOnLaunches;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;

/**
 * Implements PlayerListener so playSound can register this object on each Player it creates,
 * letting playerUpdate restart playback.
 */
public class spook extends MIDlet implements PlayerListener {
	/**
	 * Static, so it lasts across pause and resume within one run; it is set only after the billing
	 * check passes, so a failed check is tried again on the next launch.
	 */
	private static boolean isMasTrialStarted = false;// 是否开始计费流程。
	public GameCanvas canvas = null;

	// 剧情对话：{说话人编号, 内容}
	public String[][] dialogueLines = {
		    {"0","欣雨！"},
		    {"1","你终于回来了，幻魔正在攻打我们的村子！"},
		    {"0","可恶。我们二个一起来保卫村子吧！"},
		    {"1","好！"},
		    {"1","终于消灭幻魔了。"},
		    {"0","幻魔为什么要攻击我们村子？"},
		    {"1","幻魔王邪恶的爪牙准备伸向世界，而我们村就是连接中原的必经之路。"},
		    {"0","这么说，我们的村子很可能再次受到攻击？"},
		    {"1","是的。而且攻击将更加猛烈。"},
		    {"0","那怎么办？"},
		    {"1","自古有个传说，幻魔王曾经也攻击过中原，被拥有四大神兽法力的勇士给击退了。"},
		    {"0","四大神兽？"},
		    {"1","对，四大神兽！分别是青龙、白虎、朱雀和玄武。"},
		    {"0","我们应该如何去寻找这些勇士呢？"},
		    {"1","传说中，这四个神兽分别在世界的东南西北四个方向。我们先去找朱雀吧，离我们这里最近。"},
		    {"0","好，我们出发吧。"},
		    {"4","嗯？二个人类？"},
		    {"4","好像很好吃的样子！"},
		    {"4","对对，我好久没吃过人肉了。"},
		    {"0","碰到了我们算你们倒霉，我要为死去的村民报仇！"},
		    {"4","好大的口气！也不看看这里站着的是谁？我们可是大名鼎鼎的尸人呀！"},
		    {"0","杀的就是你们！"},
		    {"4","你们，你们到底是什么人？"},
		    {"0","我们是幻魔的克星！"},
		    {"4","你们再怎么厉害也没用，我们的幻魔王是最强的！"},
		    {"1","情况比我想象的严重，现在到处都是幻魔。"},
		    {"0","我们快赶路吧！"},
		    {"0","姑娘，好样的！"},
		    {"2","你们是谁？"},
		    {"1","你好，他叫佳乾，我叫欣雨。"},
		    {"2","我叫梦溪，终于看到人了，你们能帮我么？"},
		    {"0","非常乐意！"},
		    {"2","幻魔抢走了我的一颗珠子，你们可以帮我一起夺回来么？"},
		    {"0","珠子？"},
		    {"2","对，就在巫师身上。"},
		    {"0","好，这个忙我们帮定了。"},
		    {"12","获得朱雀珠"},
		    {"1","朱雀珠，是朱雀珠。"},
		    {"2","干嘛？你在打朱雀珠的主意？"},
		    {"1","这个珠子是你的？"},
		    {"2","是啊！"},
		    {"1","那么你就拥有神兽朱雀的法力？"},
		    {"2","对啊，怎么了？"},
		    {"1","你就是我们要找的那个人！我们在找寻拥有四大神兽法力的勇士，而你就是其中一个。"},
		    {"2","找我？"},
		    {"1","现在幻魔王已经觉醒了，他已经向人类发起了进攻。"},
		    {"0","所以我们需要你的帮助。"},
		    {"2","我？"},
		    {"1","是的。"},
		    {"2","好吧。"},
		    {"1","太好了。"},
		    {"0","我们得赶快动身。"},
		    {"2","走吧！"},
		    {"3","你们想干嘛？"},
		    {"4","干嘛？哈哈。。。"},
		    {"4","我们兄弟俩饿了，我想你可以帮我们！"},
		    {"3","我这里有包子，你们拿去吧。"},
		    {"4","包子？我们不要包子！"},
		    {"3","那你们想要。。。"},
		    {"4","好人做到底吧，你就让我们吃了吧。"},
		    {"2","不要怕，他们已经死了。"},
		    {"3","谢谢你！"},
		    {"2","不客气，现在幻魔很多，自己要小心啊！"},
		    {"3","我一定会记得姑娘的大恩大德。请问姑娘芳名？"},
		    {"2","我叫梦溪。"},
		    {"3","好。告辞！姑娘保重。我叫兆伟"},
		    {"2","保重！"},
		    {"1","等等，等等。。。"},
		    {"2","怎么了？"},
		    {"1","我觉得他有点特别，我也说不清楚。"},
		    {"0","那我去把他追回来。"},
		    {"1","不用了，赶路要紧。"},
		    {"5","挺厉害的嘛！居然杀了我的二个部下。"},
		    {"1","不好，出现敌人了。"},
		    {"0","怕什么，来一个杀一个，来二个杀一双。"},
		    {"4","早料到你们会来青龙阵。"},
		    {"2","青龙阵？这里就是青龙阵？"},
		    {"1","对。"},
		    {"4","你们休想得到青龙珠！有我们的河童在！"},
		    {"4","今天就是你们的死期了。"},
		    {"7","没想到，还真有二把刷子啊！"},
		    {"0","你碰到我们的那一刻，已经注定了你的死亡。"},
		    {"12","获得青龙珠"},
		    {"2","看，快看，青龙珠。"},
		    {"0","好像是青龙珠选择了你。"},
		    {"1","青龙珠。。。"},
		    {"0","没想到，你居然是我们要找的第二个人。"},
		    {"2","哈哈，真是踏破铁鞋无觅处，得来全不费工夫。"},
		    {"1","太好了，我拥有青龙的法力啦！"},
		    {"1","终于到玄武阵了"},
		    {"2","咦，那不是我们上次救过的那个人？"},
		    {"1","是啊，他怎么在这？"},
		    {"0","你好，你怎么在这里啊？"},
		    {"3","谢谢你的救命之恩，我们一起把他们消灭先！"},
		    {"2","哇，你好勇敢，兆伟。"},
		    {"3","是么？这要谢谢你了。"},
		    {"2","谢我？"},
		    {"3","我自幼胆小怕事，什么事都不敢反抗，上次看到你一个女孩子那么勇敢。我为自己感到羞愧。"},
		    {"2","呵呵，我这么勇敢？"},
		    {"3","是的，我要变得勇敢，我要和大家一起粉碎幻魔王的野心。"},
		    {"2","好样的，这样才是男子汉！"},
		    {"3","嗯，这把炎雀枪送给你，算是报答你的救命之恩！"},
		    {"2","这把枪真好看。谢谢！"},
		    {"12","获得玄武珠"},
		    {"1","快看，玄武珠。"},
		    {"2","兆伟，原来你是拥有玄武法力的勇士，太好了！"},
		    {"0","我们又多了一位勇士了。"},
		    {"1","玄武珠！现在我们只缺少白虎珠了！"},
		    {"3","谢谢大家。"},
		    {"1","终于到了白虎阵！"},
		    {"3","佳乾，快看那个人！"},
		    {"0","佳坤，弟弟？"},
		    {"0","。。。。。。"},
		    {"0","弟，是我啊，我是佳乾！"},
		    {"0","。。。。。。"},
		    {"0","你不认识我啦？"},
		    {"1","慢点，你弟弟有点不对劲！"},
		    {"4","哈哈，今天来看看你们兄弟互残吧！杀了他们！"},
		    {"0","是！"},
		    {"0","弟弟。。。"},
		    {"0","别哭，你做得对！"},
		    {"0","弟，你到底怎么了？"},
		    {"0","我被他们控制了，我还杀了村子里的人。"},
		    {"0","什么？"},
		    {"0","我知道那些是村子里的人，我不想杀他们的。可是我的身体竟不听我的使唤？"},
		    {"0","到底怎么了？"},
		    {"0","几年前，我被幻魔王抓了去。然后他给我吃了一种药，这种药使幻魔王控制了我的身体。"},
		    {"0","可恶。"},
		    {"0","我不能随心所欲的说话，不能做自己想做的事，不过现在可以了。"},
		    {"0","弟，都是我不好。"},
		    {"0","别，别这么说，我要谢谢你。我的好哥哥，是你使我能够不受控制。"},
		    {"0","可是。。。"},
		    {"0","你使我解脱，我不要再当幻魔王的傀儡！这是白虎珠和迅雷斧，都给你！"},
		    {"0","白虎珠？"},
		    {"1","原来佳乾就是白虎勇士。"},
		    {"12","得到红宝石二颗"},
		    {"12","得到篮宝石二颗"},
		    {"0","我的好弟弟。弟。。。弟。。。"},
		    {"0","。。。。。。"},
		    {"0","佳坤。。。"},
		    {"2","可恶！！！！！幻魔王，我要杀了你！"},
		    {"3","拼上性命，我也要杀了幻魔王。"},
		    {"4","你们的同类已经灭亡了，哈哈。"},
		    {"4","兄弟，气氛不对。你看他们的眼神！"},
		    {"4","好恐怖！"},
		    {"0","幻魔王就在前面。走"},
		    {"9","我的朋友，欢迎来到这里！"},
		    {"0","你这混蛋！"},
		    {"9","我要净化这个世界。"},
		    {"0","呸！"},
		    {"9","人类世界太肮脏，森林被乱砍乱伐，河流被肆无忌惮地污染，还不断的为了私利发生各种战争。人类把世界搞得鸡犬不宁。所以我要净化一下这个世界，让它变得和原来的时候一样。"},
		    {"2","可是人类让世界进步，让世界文明。。。"},
		    {"9","文明？难道你没有听到世界的怨言么？"},
		    {"2","对！世界的怨言？就因为你那无休止的野心，你残害了多少人，杀死了多少生灵。你只是打着“净化世界”的幌子在为所欲为罢了。"},
		    {"1","也许，人类有很多不好的缺点、错误。不过，人类也有很多你所没有的优点。比如说伙伴！"},
		    {"9","伙伴？多么没有意义的优点，只要你足够的强，你甚至可以呼风唤雨。"},
		    {"1","你错了，因为有了伙伴，我们这里的每个人都很快乐。那是一种彼此牵挂、彼此关心、彼此相爱的感觉。有了伙伴，我们会变得更强。"},
		    {"9","那又怎样？今天你们还不是要死在这里。"},
		    {"3","在没有消灭你之前，我们是不会死的！"},
		    {"9","愚昧的人啊！力量才能说明一切！"},
		    {"9","哈哈。。。哈哈。。。"},
		    {"0","？"},
		    {"1","？"},
		    {"2","？"},
		    {"3","。。。。。。"},
		    {"9","伴？伙伴就是用来出卖的！兆伟，你说对么？"},
		    {"0","兆伟？"},
		    {"1","怎么回事？"},
		    {"2","兆伟，你说话啊！"},
		    {"2","兆伟！兆伟！！你快过来！"},
		    {"9","你们还高谈什么“伙伴论”，现在你们的好伙伴出卖了你们。"},
		    {"2","兆伟，你是怎么了？"},
		    {"3","。。。。。。"},
		    {"9","我给他吃了药丸，他现在只会听我的命令。"},
		    {"2","兆伟。。。"},
		    {"3","。。。。。。"},
		    {"0","可恶，我的弟弟就是被你这个混蛋害死的。"},
		    {"1","这么说，从我们碰到兆伟的第一天开始，他就已经是你的手下了？"},
		    {"9","哈哈，没错。没想到吧！"},
		    {"2","兆伟。。。"},
		    {"9","兆伟，把玄武珠给我！"},
		    {"2","兆伟，不要。我们是最好最好的伙伴。你千万不要把珠子给他。"},
		    {"3","。。。。。。"},
		    {"2","我们第二次相逢以后，你那么勇敢和我们并肩作战。。"},
		    {"2","还信誓旦旦的说，要和大家一起粉碎幻魔王的野心。"},
		    {"3","。。。。。。"},
		    {"2","看到佳乾的弟弟死亡的那刻，你还说，拼上了性命，也要杀了幻魔王。难道你把这些都忘记了么？"},
		    {"3","。。。。。。"},
		    {"9","没用的，他现在只是一具行尸走兽而已。"},
		    {"2","兆伟。。。我。。。喜欢你！"},
		    {"3","！！！！！！"},
		    {"9","快，快把玄武珠给我！"},
		    {"3","。。。。。。"},
		    {"9","快，你听到没有！"},
		    {"3","谢谢你，梦溪！"},
		    {"9","嗯？怎么回事？我没有让你说话啊！"},
		    {"3","对不起，大家。我们还是好伙伴么？"},
		    {"2","是的，是的！"},
		    {"0","是的。"},
		    {"1","你快回来吧！"},
		    {"3","谢谢大家，我们是伙伴！"},
		    {"9","去死吧你！"},
		    {"2","兆伟。。。"},
		    {"0","我们是好伙伴！"},
		    {"1","你是最勇敢的！"}
		  };
	
	public String[] objectiveNames = {//故事目标
			  "消灭全部敌人",
			  "打倒巫师",
			  "打倒河童",
			  "打倒佳坤",
			  "打倒幻魔王"};
	
	/**
	 * Speaker codes 0–9 in dialogueLines fall within the ten entries here, while code 12 is
	 * outside this range and appears only on lines announcing gained items.
	 */
	public String[] characterNames = {//人物名称
			  "佳乾",
			  "欣雨",
			  "梦溪",
			  "兆伟",
			  "尸人",
			  "巫师",
			  "雷神",
			  "河童",
			  "佳坤",
			  "魔王"};
	
	public String[] upgradeNames = {//升级对话
			  "等级上升",
			  "攻击力上升",
			  "防御力上升",
			  "智慧提高"};
	public String[] itemNames = {//使用物品
			  "药草",
			  "药剂",
			  "魔水",
			  "圣水",
			  "甘露",
			  "红宝石",
			  "篮宝石"};
	
	
	
	public String soundPath = null;// 音效资源路径

	private spook midlet;

	/**
	 * Shared raw file buffer: readChunkTable sizes it, loadResource fills it, loadMap decodes it
	 * and releaseMapData sets it back to null, so it is only valid during a load.
	 */
	public static byte[] mapData = null;

	public Player player = null;


	public boolean soundOn = true;// 声音打开
	
	/**
	 * The canvas is shown and its thread started here, before startApp runs the billing check, so
	 * the game loop is already running when that check happens.
	 */
	public spook() {
		midlet = this;
		// 创建画布
		canvas = new GameCanvas(midlet);
		Display.getDisplay(midlet).setCurrent(canvas);
		// 创建主线程，并运行
		new Thread(canvas).start();// 主线程运行开始
	}
	protected void startApp() throws MIDletStateChangeException {
		if (!isMasTrialStarted) {
			if (!TrialOnLaunches.checkOnLaunchesBilling(this)) {
				this.notifyDestroyed();
				return;
			}
			isMasTrialStarted = true;
		}
		showCanvas();
	}

	// 释放播放器
	public void releasePlayer() {
		// Steps the player down its states before close: stop moves STARTED to PREFETCHED, which
		// lets deallocate run next. Nulling the field makes playSound build a fresh player.
		try {
			if (player != null) {
				if (player.getState() == Player.STARTED) {
					player.stop();
				}
				if (player.getState() == Player.PREFETCHED) {
					player.deallocate();
				}
				player.close();
				player = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 暂停
	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional)
			throws MIDletStateChangeException {
	};
	
	// 显示画布
	public boolean startPending = false;

	protected void showCanvas() throws MIDletStateChangeException {
		// Only resets the display when startPending has been set elsewhere, and clears it so later
		// resumes do nothing until it is set again.
		if (startPending) {
			Display.getDisplay(midlet).setCurrent(canvas);
			startPending = false;
		}
	}

	// 释放内存
	public void releaseMapData() {
		mapData = null;
		chunkTable = null;
		// Drops both static buffers and asks for collection, then sleeps 100 ms to give the
		// collector time before the next large allocation.
		System.gc();
		try {
			Thread.sleep(100);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 载入地图数据
	 * 
	 * @param mapIndex 地图在数据文件中的序号
	 */
	public void loadMap(int mapIndex) {
		// Reads the whole map file on every call, even though only one 800-byte map is used.
		loadResource("mapdata/map");
		for (int y = 0; y < 20; y++) {
			for (int x = 0; x < 20; x++) {
				// Each tile is two big-endian bytes, and each map takes 20*20*2 = 800 bytes at
				// offset mapIndex*800, so the chunk table is not used here. <<24>>>16 turns the
				// signed first byte into its unsigned value in bits 8–15, and <<24>>>24 gives the
				// unsigned second byte. For example, bytes 0x01 and 0xF4 (-12) give 256 + 244 =
				// 500, and mapIndex 2, y 3, x 5 reads offset 120 + 10 + 1600 = 1730.
				canvas.mapTiles[y][x] = (short)(((spook.mapData[(y * 20 * 2) + (x * 2) +( mapIndex*20*20*2)]) << 24 >>> 16)
						+ ((spook.mapData[(y * 20 * 2) + (x * 2 + 1)+( mapIndex*20*20*2)]) << 24 >>> 24));
			}
		}
		releaseMapData();
	}

	public void loadResource(String path) {
		try {
			DataInputStream input = new DataInputStream(this.getClass()
					.getResourceAsStream("/res/" + path + ".bin"));
			// The header must be read first, because readChunkTable allocates mapData and
			// readFully then fills exactly that many bytes. Any exception is only printed.
			readChunkTable(input);
			input.readFully(mapData);
			input.close();
			input = null;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void sleepMillis(int millis) {
		try {
			Thread.sleep(millis);
		} catch (Exception ex) {
		}
	}

	public void quit() {
		// The quitting flag is set before destroy so the canvas loop can see that it should stop.
		this.canvas.quitting = true;
		try {
			this.destroyApp(true);
			this.notifyDestroyed();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void loadRecord(int recordIndex) {
		RecordStore rs = null;
		try {
			// Record IDs start at 1, so index 0 reads record 1 (the sound flag) and index 1 reads
			// record 2 (the saved game). Opening with false fails when the store does not exist
			// yet.
			rs = RecordStore.openRecordStore("sot", false);

			ByteArrayInputStream bai = new ByteArrayInputStream(rs
					.getRecord(recordIndex + 1));

			DataInputStream dis = new DataInputStream(bai);

			if (recordIndex == 0) {
				soundOn = dis.readBoolean();
			} else if (recordIndex == 1) {
				canvas.loadGame(dis);
			}
			bai.close();
			dis.close();
			rs.closeRecordStore();
			bai = null;
			dis = null;
			rs = null;

		} catch (Exception ex) {
			ex.printStackTrace();
			try {
				if (rs != null) {
					rs.closeRecordStore();
				}
			} catch (Exception e) {
			}
			// A missing or unreadable settings record is replaced by writing the current soundOn.
			// A missing saved game is left as is.
			if (recordIndex == 0)// 如果没有设置保存设置
			{
				saveRecord(0);// 新建设置记录
			}
		}
	}

	public void saveRecord(int recordIndex) {
		try {
			// Opening with true creates the store on first save. addRecord hands out IDs in order,
			// so settings get ID 1 and the game gets ID 2 only when settings were added first,
			// which loadRecord(0) does when they are missing.
			RecordStore rs = RecordStore.openRecordStore("sot", true);
			// 获得二进制的字节数据
			byte b[] = null;

			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);
				if (recordIndex == 0) {
					dos.writeBoolean(soundOn);
				} else if (recordIndex == 1) {
					canvas.saveGame(dos);
				}
				b = baos.toByteArray();
				baos.close();
				dos.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// 存储数据
			if (recordIndex == 0) {
				// Chooses add or overwrite from the record count: settings overwrite ID 1 once any
				// record exists, and the game overwrites ID 2 once two exist.
				if (rs.getNumRecords() <= 0) {
					rs.addRecord(b, 0, b.length);
					// 添加记录
				} else {
					rs.setRecord(1, b, 0, b.length); // 保存记录
				}
			} else if (recordIndex == 1) {
				if (rs.getNumRecords() <= 1) {
					rs.addRecord(b, 0, b.length);
					// 添加记录
				} else {
					rs.setRecord(2, b, 0, b.length); // 保存记录
				}
			}
			rs.closeRecordStore();
			b = null;
			rs = null;
			System.gc();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public Image loadImage(String path) {
		try {
			// Returns null when the image cannot be created, so callers have to handle a missing
			// picture.
			return Image.createImage("/res/" + path);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	public void playerUpdate(Player player, String event, Object eventData) {
		// Compares the event by reference with the MMAPI constant. It restarts the field player
		// rather than the argument once the device is returned.
		if (event == PlayerListener.DEVICE_AVAILABLE) {
			try {
				this.player.start();
			} catch (Exception ex) {
			}
		}
	}

	public int loopCount = 0;

	public void playSound(String path, int count) {
		soundPath = "/res/sound/" + path + ".mid";
		loopCount = count;
		try {
			// close ends any playback still running, so a STARTED player is also released here
			// before the new one replaces it.
			if (player != null) {
				if (player.getState() == Player.PREFETCHED) {
					player.deallocate();
				}
				player.close();
				player = null;
			}
			// 载入声音资源
			InputStream is = this.getClass().getResourceAsStream(soundPath);
			player = Manager.createPlayer(is, "audio/midi");
			player.addPlayerListener(this);
			// Realize and prefetch are guarded by state checks, so each transition runs only from
			// the state before it. The loop count is set before start, as MMAPI requires it while
			// the player is not started.
			if (player.getState() == Player.UNREALIZED) {
				player.realize();
			}
			if (player.getState() == Player.REALIZED) {
				player.prefetch();
			}
			player.setLoopCount(loopCount);
			if (player.getState() == Player.PREFETCHED) {
				// With sound off the player is still prefetched but not started, so it stays ready
				// while nothing plays.
				if (soundOn) {
					player.start();// 播放
				} else {
					player.stop();// 停止播放
				}
			}
			is.close();
			is = null;
		} catch (Exception ex) {
		}
	}

	private Random myRandom = new Random();

	public int randomInt(int range) {
		// nextInt() % (range + 1) lies in -range..range, and abs maps it into 0..range inclusive.
		// For example, with range 5 and nextInt() = -13, -13 % 6 = -1, which gives 1. Range 0
		// always gives 0, and range -1 divides by zero.
		return Math.abs(myRandom.nextInt() % (range + 1));
	}

	private static int chunkCount = 0;
	/**
	 * Each row holds a chunk's start offset in mapData and its length. readChunkTable rebuilds the
	 * table and releaseMapData clears it.
	 */
	private static int[][] chunkTable = null;

	// 读取数据文件头：总长度和各数据块的起始位置、长度
	public void readChunkTable(DataInputStream is) {
		try {
			// The header is an int total length, an unsigned 16-bit chunk count and one unsigned
			// 16-bit length per chunk, so each chunk is at most 65535 bytes. Offsets are running
			// sums: lengths 800, 800 and 400 give starts 0, 800 and 1600.
			mapData = new byte[is.readInt()];
			chunkCount = is.readChar();
			chunkTable = new int[chunkCount][2];
			int index = 0;
			for (int i = 0; i < chunkCount; i++) {
				chunkTable[i][0] = index;
				chunkTable[i][1] = is.readChar();
				index += chunkTable[i][1];
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	
}
