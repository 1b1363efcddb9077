package cb

import com.dratara.survey.cam.R

/** The intro dialog of the camera screen that leads to the Pro offer with a sample photo (ProActivity). */
class PhotoPaywallDialog : IntroDialog(R.layout.fragment_pro_payment_photo)
