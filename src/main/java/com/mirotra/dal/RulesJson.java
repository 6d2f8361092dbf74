/*
 * Converts rules to and from a JSON object that holds a single rules array of flat rule objects.
 * exportRules gathers Allow rules, then Block rules, each group with empty-package rules first.
 * importRules adds each entry through RuleManager, which returns an existing match instead of
 * inserting it again.
 */
package com.mirotra.dal;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.mirotra.dal.rule.RuleAction;
import com.mirotra.dal.rule.RuleEntry;

public class RulesJson {
    private RuleManager manager;

    public RulesJson(RuleManager ruleManager) {
        this.manager = ruleManager;
    }

    private JSONObject ruleToJson(RuleEntry ruleEntry) throws JSONException {
        JSONObject ruleObject = new JSONObject();
        ruleObject.put("action", ruleEntry.getAction().name());
        ruleObject.put("package", ruleEntry.getPackage());
        ruleObject.put("title", ruleEntry.getTitle());
        ruleObject.put("message", ruleEntry.getMessage());
        ruleObject.put("history_save", ruleEntry.isHistorySave());
        ruleObject.put("delay", ruleEntry.getDelay());
        return ruleObject;
    }

    /**
     * A missing action, package, title or message throws JSONException, and an unknown action name
     * makes valueOf throw; either stops the import and leaves earlier rules added. A missing
     * history_save defaults to true for Block and false otherwise. delay is read only for actions
     * other than Allow and defaults to 0, so Allow rules always import with delay 0.
     */
    public void importRules(String json) throws JSONException {
        boolean historySave;
        JSONArray rulesArray = new JSONObject(json).getJSONArray("rules");
        for (int i = 0; i < rulesArray.length(); i++) {
            JSONObject ruleObject = (JSONObject) rulesArray.get(i);
            RuleAction ruleAction = RuleAction.valueOf(ruleObject.getString("action"));
            String packageName = ruleObject.getString("package");
            String title = ruleObject.getString("title");
            String message = ruleObject.getString("message");
            if (ruleAction == RuleAction.Block) {
                historySave = true;
            } else {
                historySave = false;
            }
            try {
                historySave = ruleObject.getBoolean("history_save");
            } catch (JSONException e) {
            }
            long delay = 0;
            if (ruleAction != RuleAction.Allow) {
                try {
                    delay = ruleObject.getLong("delay");
                } catch (JSONException e2) {
                }
            }
            this.manager.addRule(packageName, title, message, ruleAction, historySave, delay);
        }
    }

    public String exportRules() throws JSONException {
        JSONObject rootObject = new JSONObject();
        List listRulesByAction = this.manager.listRulesByAction(RuleAction.Allow);
        // Adds to the list returned for Allow, so all Block rules follow all Allow rules in the
        // output.
        listRulesByAction.addAll(this.manager.listRulesByAction(RuleAction.Block));
        JSONArray rulesArray = new JSONArray();
        Iterator it = listRulesByAction.iterator();
        while (it.hasNext()) {
            RuleEntry ruleEntry = (RuleEntry) it.next();
            // A rule that fails to serialise is logged and left out; the rest are still exported.
            try {
                rulesArray.put(ruleToJson(ruleEntry));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        rootObject.put("rules", rulesArray);
        return rootObject.toString();
    }
}
