package cb

import com.dratara.survey.cam.R

/** The intro dialog of the camera screen that leads to the Pro offer as the app first showed it (ProActivity). */
class OldPaywallDialog : IntroDialog(R.layout.fragment_pro_intro)
