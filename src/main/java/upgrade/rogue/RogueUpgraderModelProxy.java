/*
 * Keeps one shared proxy that maps each UpgradeInfo to its model in the inherited sessions cache
 * and forwards dialog, download and install calls to the matching model. A call with no matching
 * session does nothing, and the two boolean queries return false. The proxy also holds one
 * RogueUpgraderModelListener and keeps the registered models in step with it: it is handed to each
 * model when the model is added and cleared from a model when it is removed.
 */
package upgrade.rogue;

import com.selsarix.libs.upgrader.core.UpgradeInfo;
import com.selsarix.libs.upgrader.core.model.rogue.IRogueUpgraderModelHandler;
import com.selsarix.libs.upgrader.core.model.rogue.RogueUpgraderModelListener;

import upgrade.model.SessionCache;

public class RogueUpgraderModelProxy extends SessionCache<IRogueUpgraderModelHandler> implements IRogueUpgraderModelHandler {

	public static final RogueUpgraderModelProxy proxy = new RogueUpgraderModelProxy();

	private RogueUpgraderModelListener rogueListener = null;

	public RogueUpgraderModelProxy() {
	}

	public void putSession(UpgradeInfo info, IRogueUpgraderModelHandler model) {
		super.putSession(info, model);
		
		// Each newly added model gets the listener held here. Changing the listener later reaches
		// the sessions already added too.
		model.setRogueUpgraderModelListener(rogueListener);
	}
	
	@Override
	public void removeSession(UpgradeInfo info) {
		// The model's listener is cleared before removal so the removed model no longer reports to
		// it.
		IRogueUpgraderModelHandler model = getSession(info);
		if (model != null) {
			model.setRogueUpgraderModelListener(null);
		}
		
		super.removeSession(info);
	}

	@Override
	public void setRogueUpgraderModelListener(RogueUpgraderModelListener listener) {
		rogueListener = listener;
		// Iterates under the sessions lock so the map does not change while the listener is pushed
		// to every model.
		synchronized (sessions) {
			for (IRogueUpgraderModelHandler model : sessions.values()) {
				model.setRogueUpgraderModelListener(listener);
			}
		}
	}

	@Override
	public void dialogButtonOnClick(UpgradeInfo info, int action) {
		IRogueUpgraderModelHandler model = getSession(info);
		if (model != null) {
			model.dialogButtonOnClick(info, action);
		}
	}

	@Override
	public void dialogDisMiss(UpgradeInfo info) {
		IRogueUpgraderModelHandler model = getSession(info);
		if (model != null) {
			model.dialogDisMiss(info);
		}
	}

	@Override
	public void dialogShow(UpgradeInfo info) {
		IRogueUpgraderModelHandler model = getSession(info);
		if (model != null) {
			model.dialogShow(info);
		}
	}

	@Override
	public void download(UpgradeInfo info) {
		IRogueUpgraderModelHandler model = getSession(info);
		if (model != null) {
			model.download(info);
		}
	}

	@Override
	public boolean hasDownloadedPackage(UpgradeInfo info) {
		// An unknown session counts as having no downloaded package.
		IRogueUpgraderModelHandler model = getSession(info);
		if (model != null) {
			return model.hasDownloadedPackage(info);
		}
		
		return false;
	}

	@Override
	public boolean install(UpgradeInfo info) {
		IRogueUpgraderModelHandler model = getSession(info);
		if (model != null) {
			return model.install(info);
		}
		
		return false;
	}
}
