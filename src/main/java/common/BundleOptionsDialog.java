/*
 * Builds its radio groups in code: for each option, a name label and a group of its links, with
 * the first link pre-checked. Choose gathers the checked link of every group, keyed by option id,
 * and reports it with changeSizeClicked false; skip reports onSkipped. Both then dismiss. Every
 * dismissal, including back or an outside tap, also calls onDismissed.
 */
package common;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.kfc.kwt.R;
import com.sydevan.me.data.model.BundleProductOptions;
import com.sydevan.me.data.model.ProductLinks;

import java.util.HashMap;
import java.util.List;

/**
 * Offers the product's bundle options, one link to choose for each, with a choose and a skip
 * button.
 */
public class BundleOptionsDialog extends AppCompatDialog {

    public BundleOptionsDialog(Context context, String title, String subtitle, List<BundleProductOptions> options,
                               DialogUtils.BundleOptionsListener listener) {
        super(context);
        setContentView(R.layout.dialog_bundle_options);
        setTitle(title);
        ((TextView) findViewById(R.id.tv_subtitle)).setText(subtitle);
        LinearLayout optionsLayout = findViewById(R.id.ll_options);
        // Maps each generated group back to its option, so the choose handler can key its results
        // by option id.
        HashMap<RadioGroup, BundleProductOptions> groups = new HashMap<>();
        for (BundleProductOptions option : options) {
            TextView name = new TextView(context);
            name.setText(option.name);
            optionsLayout.addView(name);
            RadioGroup group = new RadioGroup(context);
            for (int i = 0; i < option.links.size(); i++) {
                RadioButton button = new RadioButton(context);
                button.setText(option.links.get(i).name);
                button.setTag(option.links.get(i));
                group.addView(button);
                // Pre-checking the first link means choose reports one link for every option that
                // has links. A RadioButton added to a RadioGroup gets a generated id, so check can
                // find it.
                if (i == 0)
                    group.check(button.getId());
            }
            optionsLayout.addView(group);
            groups.put(group, option);
        }
        Button choose = findViewById(R.id.btn_choose);
        choose.setOnClickListener(v -> {
            HashMap<Integer, ProductLinks> chosen = new HashMap<>();
            for (RadioGroup group : groups.keySet()) {
                RadioButton checked = group.findViewById(group.getCheckedRadioButtonId());
                // An option with no links leaves an empty group whose checked id is -1.
                // findViewById finds nothing for it, so that option is left out of the map.
                if (checked != null)
                    chosen.put(groups.get(group).id, (ProductLinks) checked.getTag());
            }
            // Runs before dismiss, so onOptionsSelected always comes before onDismissed.
            listener.onOptionsSelected(chosen, false);
            dismiss();
        });
        findViewById(R.id.btn_skip).setOnClickListener(v -> {
            listener.onSkipped();
            dismiss();
        });
        setOnDismissListener(d -> listener.onDismissed());
    }
}
