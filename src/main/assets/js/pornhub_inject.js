(function () {
  if (window.__vdPornhubInjected || typeof browser === 'undefined') return;
  window.__vdPornhubInjected = true;
  function report(src, poster) {
    if (/^https?:/i.test(src || '')) browser.dispatchJSAction('action_video_click', JSON.stringify({videoSrc: src, poster: poster || ''}));
  }
  function meta() {
    var m = document.querySelector('meta[property="og:video:secure_url"],meta[property="og:video:url"],meta[property="og:video"]');
    var img = document.querySelector('meta[property="og:image"]');
    if (m) report(new URL(m.getAttribute('content'), location.href).href, img ? img.getAttribute('content') : '');
  }
  document.addEventListener('DOMContentLoaded', meta);
  meta();
})();
