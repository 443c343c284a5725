/*
 * Shows the task that QuestionViewModel holds and passes the user's actions back to it.
 * onViewCreated sets the parts that never change, and the observers react to the view model's
 * LiveData. When the task is or becomes unlocked, showContent builds the intro, media and answer
 * controls once. OK either sends the password or sends the value that getInput reads from
 * whichever input showAnswerControls made visible. A camera result goes back to the view model
 * through onActivityResult and returns through the takenMedia observer. Events are read with
 * getContentIfNotHandled, so a re-observed event is not handled a second time.
 */
package ee.calvitix.v2.question

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import ee.calvitix.R
import ee.calvitix.databinding.FragmentQuestionsBinding
import ee.calvitix.v2.base.BaseFragment
import ee.calvitix.v2.base.BaseViewModel
import ee.calvitix.v2.camera.CameraActivity
import ee.calvitix.v2.customview.CustomSuperPowerView
import ee.calvitix.v2.extension.gone
import ee.calvitix.v2.extension.setSafeOnClickListener
import ee.calvitix.v2.extension.showIf
import ee.calvitix.v2.extension.visible
import ee.calvitix.v2.fullscreenmedia.FullScreenMediaActivity
import ee.calvitix.v2.model.response.GameFileResponse.Task.AnswerType
import ee.calvitix.v2.model.response.GameFileResponse.Task.Media.MediaType
import ee.calvitix.v2.utils.ExoplayerUtil
import ee.calvitix.v2.utils.InjectorUtils
import ee.calvitix.v2.utils.WebViewUtil

/**
 * The opened task: its intro, media and answer controls; shown in the top container. OK sends
 * the answer, after which the answer result replaces this view.
 */
class QuestionFragment : BaseFragment<FragmentQuestionsBinding>() {

    companion object {
        /**
         * Request code that onActivityResult matches to tell the camera's result apart.
         */
        private const val REQUEST_CAMERA = 1250

        fun newInstance() = QuestionFragment()
    }

    /**
     * Created on first use through the factory from InjectorUtils and scoped to this fragment; it
     * needs requireContext, so it must not be touched before the fragment is attached.
     */
    private val questionViewModel: QuestionViewModel by lazy {
        ViewModelProviders.of(this, InjectorUtils.provideQuestionViewModelFactory(requireContext()))
            .get(QuestionViewModel::class.java)
    }

    /**
     * Set only for single or multiple choice tasks; while it is null the selectedAnswers observer
     * does nothing.
     */
    private var answersListAdapter: AnswersListAdapter? = null
    /**
     * The fragment's fields outlive its view, so onViewCreated resets this flag; without the reset
     * a recreated view would stay empty after unlocking.
     */
    private var contentShown = false
    /**
     * The Vimeo url loaded into ExoplayerUtil; when it is non-null this view started the shared
     * player and must release it.
     */
    private var videoUrl: String? = null
    /**
     * Set just before the full-screen media activity opens, so onResume knows the inline player
     * has to be loaded again.
     */
    private var videoFullScreen = false

    override fun getViewModel(): List<BaseViewModel> = listOf(questionViewModel)

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentQuestionsBinding =
        FragmentQuestionsBinding.inflate(inflater, container, false)

    override fun getSuperPowerView(): CustomSuperPowerView = binding.fabSuperpower

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reset before any observer can call showContent for this new view.
        contentShown = false
        binding.spinnerLoading.gone()
        hideSuperPowerView()
        showPoints()
        loadBgImage()
        initButtons()
        // getCorrectAnswerText returns null outside test mode, so the label stays hidden there.
        binding.tvCorrectAnswer.text = questionViewModel.getCorrectAnswerText()
        binding.tvCorrectAnswer.showIf(!binding.tvCorrectAnswer.text.isNullOrBlank())
    }

    override fun onResume() {
        super.onResume()
        // The full-screen player took the place of this one (one player at a time): load it here again.
        val url = videoUrl
        if (videoFullScreen && url != null) ExoplayerUtil.initializePlayer(requireContext(), binding.playerView, url, MediaType.VIMEO, false)
        // Cleared so that an ordinary resume, such as returning from the camera, does not reload
        // the player.
        videoFullScreen = false
    }

    override fun onDestroyView() {
        // Only releases the player that showMedia started; clearing the url stops a later view
        // from acting on a player it never loaded.
        if (videoUrl != null) ExoplayerUtil.releasePlayer()
        videoUrl = null
        binding.youtubePlayerView.release()
        super.onDestroyView()
    }

    override fun setupObservers() {
        super.setupObservers()

        // While locked, only the password field shows; unlocking shows the question and calls
        // showContent, which guards against running twice.
        questionViewModel.locked.observe(viewLifecycleOwner) { locked ->
            binding.etPassword.showIf(locked)
            binding.etPassword.setTranslationText("labelPassword")
            binding.webviewQuestion.showIf(!locked)
            if (!locked) showContent()
        }
        questionViewModel.clue.observe(viewLifecycleOwner) {
            binding.tvClue.text = it
            // The clue stays hidden while the task is locked; showContent sets its visibility
            // again after unlocking, because this observer does not run when only locked changes.
            binding.tvClue.showIf(!it.isNullOrBlank() && questionViewModel.locked.value != true)
        }
        questionViewModel.showHintBtn.observe(viewLifecycleOwner) { binding.btnUseHints.showIf(it) }
        questionViewModel.errorText.observe(viewLifecycleOwner) {
            binding.tvError.text = it
            binding.tvError.showIf(!it.isNullOrBlank())
        }
        questionViewModel.timeLeft.observe(viewLifecycleOwner) {
            binding.tvTime.text = it
            binding.llTime.showIf(!it.isNullOrBlank())
        }
        // Before unlock the adapter is null, so showAnswerControls applies the current selection
        // itself when it creates the adapter.
        questionViewModel.selectedAnswers.observe(viewLifecycleOwner) { answersListAdapter?.setSelected(it) }
        questionViewModel.takenMedia.observe(viewLifecycleOwner) { showTakenMedia(it) }
        questionViewModel.activeSuperPower.observe(viewLifecycleOwner) {
            updateSuperPowerView(it)
            // The points label depends on the active superpower, so it is rebuilt together with
            // the superpower view.
            showPoints()
        }
        questionViewModel.openCamera.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { startActivityForResult(it, REQUEST_CAMERA) }
        }
        questionViewModel.closeView.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { mainNavigationDrawerActivityListener?.closeQuestionsFragment() }
        }
        questionViewModel.showAnswerResult.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let {
                // The question view is closed before the answer result is added, so the result
                // takes its place.
                mainNavigationDrawerActivityListener?.closeQuestionsFragment()
                mainNavigationDrawerActivityListener?.addAnswerResultFragment()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled camera leaves takenMedia unchanged; a missing MEDIA_URI extra gives null,
        // which onMediaTaken ignores.
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            questionViewModel.onMediaTaken(data?.getStringExtra(CameraActivity.MEDIA_URI))
        }
    }

    private fun initButtons() {
        binding.btnClose.setTranslationText("buttonClose")
        // Close, skip and failure visibility is decided once from the task and never changes while
        // the view exists.
        binding.btnClose.showIf(questionViewModel.isCloseAllowed())
        binding.btnClose.setSafeOnClickListener { questionViewModel.onCloseClicked() }

        binding.btnSkip.setTranslationText("buttonSkip")
        binding.btnSkip.showIf(questionViewModel.isSkipAllowed())
        binding.btnSkip.setSafeOnClickListener { questionViewModel.onSkipClicked() }

        binding.btnUseHints.setTranslationText("buttonUseHint")
        binding.btnUseHints.setSafeOnClickListener { questionViewModel.onHintClicked() }

        binding.btnFailure.setTranslationText("buttonAnswerFailure")
        binding.btnFailure.showIf(questionViewModel.isFailureBtnVisible())
        binding.btnFailure.setSafeOnClickListener { questionViewModel.onFailureClicked() }

        binding.btnCameraTakeAnother.setTranslationText("buttonTakeAnother")
        binding.btnCameraTakeAnother.setSafeOnClickListener { questionViewModel.onTakeAnotherClicked() }

        binding.btnOk.setTranslationText("buttonOk")
        // One button serves both states: while locked it checks the password, otherwise it sends
        // the answer.
        binding.btnOk.setSafeOnClickListener {
            if (questionViewModel.locked.value == true) {
                questionViewModel.onPasswordEntered(binding.etPassword.text?.toString())
            } else {
                questionViewModel.onOkClicked(getInput())
            }
        }
    }

    private fun loadBgImage() {
        // Without a background url, ivBg keeps whatever the layout gives it.
        val uri = questionViewModel.getBgImage() ?: return
        Glide.with(this).load(uri).timeout(120000).into(binding.ivBg)
    }

    private fun showPoints() {
        val points = questionViewModel.getPointsLabel()
        binding.tvPoints.text = points
        binding.tvPoints.showIf(!points.isNullOrBlank())
    }

    /**
     * The intro, the media and the controls of the answer type; once the task is unlocked.
     */
    private fun showContent() {
        if (contentShown) return
        contentShown = true
        WebViewUtil.loadHtml(binding.webviewQuestion, questionViewModel.getQuestionHtml())
        // The clue may have arrived while the task was locked and hidden; it is shown now if it
        // has text.
        binding.tvClue.showIf(!binding.tvClue.text.isNullOrBlank())
        showMedia()
        showAnswerControls()
    }

    /**
     * For each media type only the first item is used, and several types can be shown at once.
     */
    private fun showMedia() {
        val media = questionViewModel.getMedia()
        media.firstOrNull { it.type == MediaType.IMAGE }?.let { image ->
            val path = questionViewModel.getMediaPath(image.url) ?: return@let
            showImage(path)
            binding.fabMediaImage.visible()
            binding.fabMediaImage.setSafeOnClickListener { showFullScreen(MediaType.IMAGE, path) }
        }
        media.firstOrNull { it.type == MediaType.AUDIO }?.let { audio ->
            binding.rlAudio.visible()
            // Plays the audio url with an empty callback, so finishing the audio triggers nothing
            // here.
            binding.rlAudio.initAudio(audio.url) {}
        }
        media.firstOrNull { it.type == MediaType.YOUTUBE }?.url?.let { url ->
            binding.rlYoutubePlayerViewParent.visible()
            // Ties the YouTube view to the view lifecycle, not the fragment's, so it follows the
            // view being destroyed.
            viewLifecycleOwner.lifecycle.addObserver(binding.youtubePlayerView)
            val listener = object : AbstractYouTubePlayerListener() {
                override fun onReady(youTubePlayer: YouTubePlayer) {
                    // Cues the video from second 0 without starting it; getYoutubeVideoId reduces
                    // the url to the id the player needs.
                    youTubePlayer.cueVideo(getYoutubeVideoId(url), 0f)
                }
            }
            // Without automatic initialization (layout attribute) the player loads only here.
            if (binding.youtubePlayerView.enableAutomaticInitialization) {
                binding.youtubePlayerView.addYouTubePlayerListener(listener)
            } else {
                binding.youtubePlayerView.initialize(listener)
            }
        }
        media.firstOrNull { it.type == MediaType.VIMEO }?.url?.let { url ->
            binding.playerView.visible()
            // Kept for onResume, which reloads after full screen, and for onDestroyView, which
            // releases the player.
            videoUrl = url
            ExoplayerUtil.initializePlayer(requireContext(), binding.playerView, url, MediaType.VIMEO, false)
            binding.playerView.findViewById<View>(R.id.ib_full_screen).setSafeOnClickListener {
                // Set before leaving, so onResume loads the inline player again when the user
                // comes back.
                videoFullScreen = true
                showFullScreen(MediaType.VIMEO, url)
            }
        }
        media.firstOrNull { it.type == MediaType.AR }?.url?.let { url ->
            binding.iv3d.visible()
            binding.tv3d.visible()
            binding.tv3d.setTranslationText("label3dObject")
            // Both the 3D icon and its label open the same url.
            binding.iv3d.setSafeOnClickListener { showWebView(url) }
            binding.tv3d.setSafeOnClickListener { showWebView(url) }
        }
    }

    private fun showFullScreen(type: MediaType, uri: String) {
        // The full-screen screen receives the seconds left from the view model; this is 0 when the
        // task has no time limit.
        val intent = Intent(requireContext(), FullScreenMediaActivity::class.java)
            .putExtra(FullScreenMediaActivity.MEDIA_TYPE, type.name)
            .putExtra(FullScreenMediaActivity.MEDIA_URI, uri)
            .putExtra(FullScreenMediaActivity.MEDIA_TIME_LEFT, questionViewModel.getSecondsLeft())
        startActivity(intent)
    }

    private fun showAnswerControls() {
        // Shows exactly one kind of input; getInput later finds it by checking which view is
        // visible.
        when (questionViewModel.answerType) {
            AnswerType.SINGLE, AnswerType.MULTIPLE -> {
                val adapter = AnswersListAdapter(
                    requireContext(),
                    questionViewModel.getAnswerOptions(),
                    questionViewModel.answerType == AnswerType.MULTIPLE
                ) { questionViewModel.onAnswerClicked(it) }
                // Applies the selection the view model already holds, since the observer may have
                // fired while the adapter was still null.
                adapter.setSelected(questionViewModel.selectedAnswers.value.orEmpty())
                answersListAdapter = adapter
                binding.rvAnswers.layoutManager = LinearLayoutManager(requireContext())
                binding.rvAnswers.adapter = adapter
                binding.rvAnswers.visible()
            }
            AnswerType.TEXT, AnswerType.NUMBER, AnswerType.NUMBER_RANGE -> {
                // This is null for NUMBER_RANGE, when code boxes are off, or when there is no
                // correct answer text, so those cases fall through to the plain text field.
                val boxes = questionViewModel.getBoxesLength()
                val isText = questionViewModel.answerType == AnswerType.TEXT
                when {
                    boxes != null && isText -> {
                        binding.textBoxesInput.setInputLength(boxes)
                        binding.textBoxesInput.visible()
                    }
                    boxes != null -> {
                        binding.numberBoxesInput.setInputLength(boxes)
                        binding.numberBoxesInput.visible()
                    }
                    else -> {
                        if (!isText) {
                            // For NUMBER and NUMBER_RANGE, a numeric keyboard that also allows a
                            // decimal point and a sign, so values such as -2.5 can be typed.
                            binding.etText.inputType = InputType.TYPE_CLASS_NUMBER or
                                    InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED
                        }
                        binding.etText.setTranslationText("labelEnterAnswer")
                        binding.etText.visible()
                    }
                }
            }
            // An activity answer is a count typed into its own field.
            AnswerType.ACTIVITY -> {
                binding.tvSendAnswerCountTitle.setTranslationText("labelSendAnswerCount")
                binding.tvSendAnswerCountTitle.visible()
                binding.etSendAnswerCount.visible()
            }
            else -> {}
        }
    }

    private fun getInput(): String? = when (questionViewModel.answerType) {
        AnswerType.TEXT, AnswerType.NUMBER, AnswerType.NUMBER_RANGE -> when {
            binding.textBoxesInput.visibility == View.VISIBLE ->
                if (binding.textBoxesInput.isAnyBoxEmpty()) null else binding.textBoxesInput.getInputValue()
            binding.numberBoxesInput.visibility == View.VISIBLE -> binding.numberBoxesInput.getInputValue()
            else -> binding.etText.text?.toString()
        }
        AnswerType.ACTIVITY -> binding.etSendAnswerCount.text?.toString()
        else -> null
    }

    /**
     * Used both for the task's image and for the photo taken for the answer; the spinner hides
     * whether loading succeeds or fails.
     */
    private fun showImage(path: String) {
        binding.rlMediaImage.visible()
        binding.spinnerMediaImage.visible()
        Glide.with(this)
            .load(path)
            .timeout(120000)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                    binding.spinnerMediaImage.gone()
                    // Returning false leaves Glide to finish the request as usual; the listener
                    // only hides the spinner.
                    return false
                }

                override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    binding.spinnerMediaImage.gone()
                    return false
                }
            })
            .into(binding.ivMediaImage)
    }

    /**
     * The photo or video taken for the answer, in place of the task's image, with "take another".
     */
    private fun showTakenMedia(uri: String?) {
        // "Take another" shows only for camera answer types and only once media has been taken.
        binding.btnCameraTakeAnother.showIf(uri != null && questionViewModel.isCameraAnswer())
        if (uri == null) return
        // The full-screen button would still open the task's own image, so it is hidden when the
        // taken media replaces that image.
        binding.fabMediaImage.gone()
        showImage(uri)
    }

    /**
     * youtu.be/ID, youtube.com/embed/ID, youtube.com/watch?v=ID or the bare id.
     */
    private fun getYoutubeVideoId(url: String): String {
        val uri = Uri.parse(url)
        // The v query wins, so …/watch?v=abc gives abc; otherwise the last path segment is used,
        // so youtu.be/abc, …/embed/abc and a bare abc all give abc; if there is neither, the whole
        // url is returned.
        return uri.getQueryParameter("v") ?: uri.lastPathSegment ?: url
    }
}
