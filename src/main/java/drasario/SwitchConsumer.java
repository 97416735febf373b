/*
 * Consumer that forwards its stored Boolean together with the accepted object to one of two static
 * helpers, chosen by mode. Mode 0 calls SmaatoSdkViewModel.e with the object cast to Consumer. Any
 * other mode calls MraidInteractor.b with the object cast to MraidInteractor.Callback. The object
 * must match the mode's expected type, otherwise the cast throws ClassCastException.
 */
package drasario;

import com.smaato.sdk.core.mvvm.viewmodel.SmaatoSdkViewModel;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;

public final class SwitchConsumer implements com.smaato.sdk.core.util.fi.Consumer{

                    public final int mode;
                    public final java.lang.Boolean value;

                    public SwitchConsumer(java.lang.Boolean value, int mode) {
                        this.mode = mode;
                        this.value = value;
                    }

                    @Override
                    public final void accept(Object obj) {
                        switch (this.mode) {
                            case 0:
                                SmaatoSdkViewModel.e(this.value, (Consumer) obj);
                                return;
                            default:
                                MraidInteractor.b(this.value, (MraidInteractor.Callback) obj);
                                return;
                        }
                    }
                }
