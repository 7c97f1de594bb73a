/*
 * Adapts one of four composable update calls to the Function2 (composer, flags) shape, choosing
 * the call by index. invoke casts content to the type that branch expects and passes changed
 * through unchanged, so content must match the index or the cast throws ClassCastException.
 */
package compose;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import rpc.dw.android.model.Game;
import rpc.hamster.android.ui.HamsterAppKt;
import rpc.dw.android.ui.components.GameComponentsKt;
import rpc.dw.android.ui.theme.HamsterThemeKt;

public final class HamsterThemeRecomposeBlock implements Function2 {
    public final int index;
    public final Object content;
    public final int changed;

    /**
     * The index comes last in the constructor's parameters, after content and changed.
     */
    public HamsterThemeRecomposeBlock(Object content, int changed, int i ){
        this.index = i;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
      switch(this.index){
        case 0: return HamsterThemeKt.recomposeHamsterTheme((Function2) this.content, this.changed, (Composer)composer, (Integer)flags);
        case 1: return HamsterAppKt.invokeSurfaceBar((Function3) this.content, this.changed, (Composer)composer, (Integer)flags);
        case 2: return GameComponentsKt.brandHeaderUpdate((Function0) this.content, this.changed, (Composer)composer, (Integer)flags);
        // Covers index 3 and any other value, treating content as a Game.
        default: return GameComponentsKt.ratingChipUpdate((Game) this.content, this.changed, (Composer)composer, (Integer)flags);
      }
     
    }
    
    
    
    
}
