/*
 * Models a nested response document as a tree of immutable Kotlin data classes rooted at
 * VimeoResponse. Each nested object is reached through a property of its parent and declared as a
 * class inside that parent's type. The model holds no behaviour and no shared state. Every
 * property is a nullable val, so readers must null-check at each level of a path such as
 * response.request?.files?.progressive. Property names keep snake_case spelling. Fields typed Any?
 * hold values whose shape is not fixed here and need a cast before use.
 */
package ee.calvitix.v2.model.response

/**
 * Root of the tree. As a data class it gets equals, hashCode and copy, which compare the nested
 * structure by value except where a nested type is not a data class.
 */
data class VimeoResponse(
    val cdn_url: String?,
    val embed: Embed?,
    val player_url: String?,
    val request: Request?,
    val user: User?,
    val video: Video?,
    val view: Int?,
    val vimeo_api_url: String?,
    val vimeo_url: String?
) {
    /**
     * Switches such as autoplay, loop and muted are Int? rather than Boolean?, so callers compare
     * them against numbers. A null value is distinct from zero.
     */
    data class Embed(
        val api: Any?,
        val app_id: String?,
        val autopause: Int?,
        val autoplay: Int?,
        val color: String?,
        val context: String?,
        val dnt: Int?,
        val editor: Boolean?,
        val log_plays: Int?,
        val loop: Int?,
        val muted: Int?,
        val on_site: Int?,
        val outro: String?,
        val player_id: String?,
        val playsinline: Int?,
        val quality: Any?,
        val settings: Settings?,
        val texttrack: String?,
        val time: Int?,
        val transparent: Int?
    ) {
        /**
         * Display options for the embed block. Every property is Int? except badge, the only
         * nested object here.
         */
        data class Settings(
            val badge: Badge?,
            val byline: Int?,
            val collections: Int?,
            val color: Int?,
            val embed: Int?,
            val fullscreen: Int?,
            val info_on_pause: Int?,
            val like: Int?,
            val logo: Int?,
            val playbar: Int?,
            val portrait: Int?,
            val scaling: Int?,
            val share: Int?,
            val spatial_compass: Int?,
            val spatial_label: Int?,
            val speed: Int?,
            val title: Int?,
            val volume: Int?,
            val watch_later: Int?
        ) {
            /**
             * Badge dimensions are Int? while margin is a String?, so margin has to be parsed
             * before any arithmetic.
             */
            data class Badge(
                val height: Int?,
                val id: Int?,
                val img: String?,
                val img_2x: String?,
                val link: String?,
                val margin: String?,
                val name: String?,
                val svg: String?,
                val width: Int?
            )
        }
    }

    /**
     * Request-level data. Because expires and timestamp are Int?, they are limited to the 32-bit
     * signed range.
     */
    data class Request(
        val ab_tests: AbTests?,
        val build: Build?,
        val cookie: Cookie?,
        val cookie_domain: String?,
        val country: String?,
        val currency: String?,
        val expires: Int?,
        val file_codecs: FileCodecs?,
        val files: Files?,
        val flags: Flags?,
        val gc_debug: GcDebug?,
        val lang: String?,
        val referrer: Any?,
        val sentry: Sentry?,
        val session: String?,
        val signature: String?,
        val timestamp: Int?,
        val urls: Urls?
    ) {
        data class AbTests(
            val cdn_preference: CdnPreference?,
            val chromecast: Chromecast?
        ) {
            data class CdnPreference(
                val data: Data?,
                val group: Boolean?
            ) {
                data class Data(
                    val city: String?,
                    val country_code: String?,
                    val dash_pref_found: Boolean?,
                    val hls_pref_found: Boolean?
                )
            }

            /**
             * Has the same shape as CdnPreference, but its data property is a different type with
             * no properties.
             */
            data class Chromecast(
                val data: Data?,
                val group: Boolean?
            ) {
                /**
                 * A plain class with no properties rather than a data class, so two instances are
                 * equal only when they are the same object. The generated equality and hashCode of
                 * Chromecast depend on that identity.
                 */
                class Data
            }
        }

        data class Build(
            val backend: String?,
            val js: String?
        )

        data class Cookie(
            val captions: Any?,
            val hd: Int?,
            val quality: Any?,
            val scaling: Int?,
            val volume: Double?
        )

        /**
         * Element types are nullable, so a list may hold null entries as well as being null
         * itself. avc holds Int?, while av1 and the Hevc lists hold Any?.
         */
        data class FileCodecs(
            val av1: List<Any?>?,
            val avc: List<Int?>?,
            val hevc: Hevc?
        ) {
            data class Hevc(
                val hdr: List<Any?>?,
                val sdr: List<Any?>?
            )
        }

        /**
         * progressive is a list whose entries may themselves be null, so code reading url or
         * quality from an entry must handle null entries first.
         */
        data class Files(
            val dash: Dash?,
            val hls: Hls?,
            val progressive: List<Progressive?>?
        ) {
            data class Dash(
                val cdns: Cdns?,
                val default_cdn: String?,
                val separate_av: Boolean?,
                val streams: List<Stream?>?
            ) {
                /**
                 * Dash.Cdns and Hls.Cdns, with their inner types, are separate classes with
                 * identical properties. A value of one cannot be passed where the other is
                 * expected, so converting means copying origin and url field by field.
                 */
                data class Cdns(
                    val akfire_interconnect_quic: AkfireInterconnectQuic?,
                    val fastly_skyfire: FastlySkyfire?
                ) {
                    data class AkfireInterconnectQuic(
                        val origin: String?,
                        val url: String?
                    )

                    data class FastlySkyfire(
                        val origin: String?,
                        val url: String?
                    )
                }

                /**
                 * Unlike Progressive, Stream has no url property; within Dash, the URLs sit under
                 * cdns.
                 */
                data class Stream(
                    val fps: Int?,
                    val id: Int?,
                    val profile: Int?,
                    val quality: String?
                )
            }

            data class Hls(
                val cdns: Cdns?,
                val default_cdn: String?,
                val separate_av: Boolean?
            ) {
                data class Cdns(
                    val akfire_interconnect_quic: AkfireInterconnectQuic?,
                    val fastly_skyfire: FastlySkyfire?
                ) {
                    data class AkfireInterconnectQuic(
                        val origin: String?,
                        val url: String?
                    )

                    data class FastlySkyfire(
                        val origin: String?,
                        val url: String?
                    )
                }
            }

            /**
             * Each entry pairs a url with its width, height, fps and quality. A caller can pick an
             * entry by comparing height, for example preferring 1080 over 720, after dropping
             * entries whose height is null.
             */
            data class Progressive(
                val cdn: String?,
                val fps: Int?,
                val height: Int?,
                val id: Int?,
                val mime: String?,
                val origin: String?,
                val profile: Int?,
                val quality: String?,
                val url: String?,
                val width: Int?
            )
        }

        data class Flags(
            val autohide_controls: Int?,
            val dnt: Int?,
            val log: Int?,
            val partials: Int?,
            val plays: Int?,
            val preload_video: String?
        )

        data class GcDebug(
            val bucket: String?
        )

        data class Sentry(
            val debug_enabled: Boolean?,
            val debug_intent: Int?,
            val enabled: Boolean?,
            val url: String?
        )

        data class Urls(
            val barebone_js: String?,
            val chromeless_css: String?,
            val chromeless_js: String?,
            val css: String?,
            val fresnel: String?,
            val fresnel_chunk_url: String?,
            val fresnel_manifest_url: String?,
            val js: String?,
            val mux_url: String?,
            val proxy: String?,
            val sentry_url: String?,
            val three_js: String?,
            val vuid_js: String?
        )
    }

    /**
     * logged_in, owner and liked are Int? rather than Boolean?. Both token fields are Any? and
     * need a cast before use.
     */
    data class User(
        val account_type: String?,
        val id: Int?,
        val liked: Int?,
        val logged_in: Int?,
        val mod: Int?,
        val owner: Int?,
        val team_id: Int?,
        val team_origin_user_id: Int?,
        val vimeo_api_client_token: Any?,
        val vimeo_api_interaction_tokens: Any?,
        val watch_later: Int?
    )

    /**
     * fps is Double?, while width, height and duration are Int?. For a 1920 by 1080 video, width /
     * height on Int gives 1, so computing an aspect ratio needs a conversion to a floating type
     * first.
     */
    data class Video(
        val allow_hd: Int?,
        val bypass_token: String?,
        val default_to_hd: Int?,
        val duration: Int?,
        val embed_code: String?,
        val embed_permission: String?,
        val fps: Double?,
        val hd: Int?,
        val height: Int?,
        val id: Int?,
        val lang: String?,
        val live_event: Any?,
        val owner: Owner?,
        val privacy: String?,
        val rating: Rating?,
        val share_url: String?,
        val spatial: Int?,
        val title: String?,
        val unlisted_hash: Any?,
        val url: String?,
        val version: Version?,
        val width: Int?
    ) {
        data class Owner(
            val account_type: String?,
            val id: Int?,
            val img: String?,
            val img_2x: String?,
            val name: String?,
            val url: String?
        )

        data class Rating(
            val id: Int?
        )

        /**
         * available and current are Any?, so their type is not fixed here and callers need an is
         * check before using them.
         */
        data class Version(
            val available: Any?,
            val current: Any?
        )
    }
}
