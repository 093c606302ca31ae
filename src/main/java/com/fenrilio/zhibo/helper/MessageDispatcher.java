/*
 * Routes decoded socket messages to storage, system-notification, push-notice and event-bus
 * handlers by switching on the message cid, and for cid 2005 on extend1. There are three entry
 * points: one for notifications, one for commands and one for anchor-side messages. The caller
 * decides which entry point a message goes to, so the same cid can mean different work, as 2012
 * and 2034 do here. Cids with no case are dropped silently. The dispatcher holds no state beyond
 * its lazily created singleton.
 */
package com.fenrilio.zhibo.helper;

import com.fenrilio.zhibo.YzApplication;
import com.fenrilio.zhibo.dao.GiftMessageDao;
import com.fenrilio.zhibo.dao.NotifyMessageDao;
import com.fenrilio.zhibo.dao.RecommendAnchorDao;
import com.fenrilio.zhibo.entity.SystemNotificationMsgEntity;
import com.fenrilio.zhibo.entity.eventbus.OnAnchorReconmmendEnvent;
import com.fenrilio.zhibo.entity.eventbus.UpdateAccountEvent;
import com.fenrilio.zhibo.entity.im.msgpush.BroadcastBean;
import com.fenrilio.zhibo.entity.im.msgpush.RechargeSuccessMsg;
import com.fenrilio.zhibo.entity.im.msgpush.YzGfMsg;
import com.fenrilio.zhibo.entity.im.msgpush.YzNotifyMsg;
import com.fenrilio.zhibo.entity.im.msgpush.YzReconmmendAnchorMsg;
import com.fenrilio.zhibo.helper.message.SystemMessageManager;
import com.fenrilio.zhibo.socket.YzMessage;
import com.fenrilio.zhibo.util.AppInfo;
import com.fenrilio.zhibo.util.ErrorLogger;
import com.fenrilio.zhibo.util.JsonUtil;
import com.fenrilio.zhibo.util.PushNotifier;

import de.greenrobot.event.EventBus;

public class MessageDispatcher {
	private static MessageDispatcher instance;

	/**
	 * Synchronized so that concurrent first calls build only one dispatcher.
	 */
	public synchronized static MessageDispatcher getInstance() {
		if (instance == null) {
			instance = new MessageDispatcher();
		}
		return instance;
	}

	private MessageDispatcher() {
	}

	/**
	 * 处理通知消息
	 * 
	 * @param msg
	 *            消息
	 */
	public void dispatchNotification(YzMessage msg) {
		switch (msg.getCid()) {
		case 2031: {
			// The DAO's result gates the rest: parsing, the push notice and the read report with
			// type 1 happen only when the JSON was added.
			boolean isAdd = GiftMessageDao.getInstance().add(msg.getJson(), msg.getTimer());
			if (isAdd) {
				YzGfMsg yzGfMsg = JsonUtil.fromJson(YzGfMsg.class, msg.getJson());
				PushNotifier.getInstance().show(yzGfMsg.pushInfo, msg.getTimer());
				// The read report needs a push id, so messages without pushInfo or pushid still
				// reach show but report nothing.
				if (yzGfMsg.pushInfo != null && yzGfMsg.pushInfo.pushid != null) {
					PushReadManager.getInstance().reportPushRead(yzGfMsg.pushInfo.pushid, 1);
				}
			}

		}
			break;
		case 2033: {
			// Stored through SystemMessageManager with the application context; unlike the other
			// cids, there is no added-or-not check here.
			SystemNotificationMsgEntity bean = JsonUtil.fromJson(SystemNotificationMsgEntity.class, msg.getJson());
			SystemMessageManager.getInstance(YzApplication.context).addMessage(bean);
		}
			break;
		case 2034:
			// Parsed before storing because the DAO takes the msgid from the payload; the notice
			// is shown only when the row was added and pushInfo exists, with topTime set to the
			// message timer.
			YzNotifyMsg bean = JsonUtil.fromJson(YzNotifyMsg.class, msg.getJson());
			boolean isAdd = NotifyMessageDao.getInstance().add(msg.getJson(), msg.getTimer(), bean.msgid);
			if (isAdd && bean.pushInfo != null) {
				bean.pushInfo.topTime = msg.getTimer();
				PushNotifier.getInstance().show(bean.pushInfo, msg.getTimer());
			}
			break;
		case 2035:
			YzReconmmendAnchorMsg reconmmendMsg = JsonUtil.fromJson(YzReconmmendAnchorMsg.class, msg.getJson());
			// Stored and shown without checking the DAO result, so this notice appears every time
			// such a message arrives.
			RecommendAnchorDao.getInstance().add(msg.getJson(), msg.getTimer());
			PushNotifier.getInstance().show(reconmmendMsg.getPushInfo(),  msg.getTimer());
			break;
			
		case 3000: {
			RechargeSuccessMsg rechargeMsg = JsonUtil.fromJson(RechargeSuccessMsg.class,
					msg.getJson());
			// 充值成功，更新钻石数量
			AppInfo.getAccount().diamond = rechargeMsg.cv.diamond;
			AppInfo.saveAccount();
		
			EventBus.getDefault().post(new UpdateAccountEvent(600));
			
			break;
		}

		case 4000:
			BroadcastBean broadcast = JsonUtil
					.fromJson(BroadcastBean.class, msg.getJson());
			// 处理广播
			EventBus.getDefault().post(broadcast);
			break;
		
		case 5000:
			
			ErrorLogger.log("-------RECONMMEND_ANCHOR_NOITFY--------",msg.toString());
			// The JSON is passed on unparsed; subscribers do their own decoding.
			EventBus.getDefault().post(new OnAnchorReconmmendEnvent(msg.getJson()));
			break;
		}
		
	}

	/**
	 * 处理命令消息
	 * 
	 * @param msg
	 *            消息
	 */
	public void dispatchCommand(YzMessage msg) {
		// Each case forwards the JSON and timer to CommandMessageHandler; cid 2016 carries no
		// payload.
		switch (msg.getCid()) {
		case 2010: {
			CommandMessageHandler.onSendGiftP2P(msg.getJson(), msg.getTimer());

		}
			break;
		case 2011: {
			CommandMessageHandler.onSendGiftP2A(msg.getJson(), msg.getTimer());

		}
			break;
		case 2012:

			CommandMessageHandler.onSendGiftGathering(msg.getJson(), msg.getTimer());

			break;
		case 2015:

			CommandMessageHandler.onNewTextP2P(msg.getJson(), msg.getTimer());

			break;
		
		case 2016:
			CommandMessageHandler.onGroupConnected();
			break;
		case 2032:
			
			CommandMessageHandler.onBoardListAdd(msg.getJson(), msg.getTimer());

			break;
		}
	}

	/**
	 * 处理主播相关消息，cid 为 2005 时按 extend1 分发
	 * 
	 * @param msg
	 *            消息
	 */
	public void dispatchAnchorRecommend(YzMessage msg) {
		// Three tiers: cid 2005 branches on extend1, cid 2006 goes to the recharge handler, and
		// the remaining cids use a plain switch; an unmatched extend1 or cid does nothing.
		if (msg.getCid() == 2005) {
			switch (msg.getExtend1()) {
			case 2001: {
				AnchorMessageHandler.onSystemMessage2001(msg.getJson(), msg.getTimer());

			}
				break;
			case 2002: {
				AnchorMessageHandler.onSystemMessage2002(msg.getJson(), msg.getTimer());

			}
				break;
			case 2003: {
				AnchorMessageHandler.onSystemMessage2003(msg.getJson(), msg.getTimer());

			}
				break;
			case 2004: {
				AnchorMessageHandler.onSystemMessage2004(msg.getJson(), msg.getTimer());

			}
				break;
			}
		} else if (msg.getCid() == 2006) {
			AnchorMessageHandler.onUserRechargeSuccess(msg.getJson(), msg.getTimer());
		} else {

			switch (msg.getCid()) {
			case 2012:
				AnchorMessageHandler.onSendGiftP2A(msg.getJson(), msg.getTimer());
				break;

			case 2017:
				AnchorMessageHandler.onSendRequest(msg.getJson(), msg.getTimer());
				break;
			case 2019:
				AnchorMessageHandler.onFull(msg.getJson(), msg.getTimer());
				break;
			case 2020:
				AnchorMessageHandler.onPaidStatusChange(msg.getJson(), msg.getTimer());
				break;
			case 2021:
				AnchorMessageHandler.onChatFinish(msg.getJson(), msg.getTimer());
				break;
			case 2023:
				AnchorMessageHandler.onSendGiftA2B(msg.getJson(), msg.getTimer());
				break;
			case 2034:
				AnchorMessageHandler.onRedEnvelope(msg.getJson(), msg.getTimer());
				break;

			}
		}
	}

}
